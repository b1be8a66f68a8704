package app.config;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;

import app.data.repo.SettingsStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TodoSwitchBinder extends Lambda<Unit> implements Function2<View, ConfigObj, Unit> {
    public static final TodoSwitchBinder bindTodoSwitch;
    public static final TodoSwitchBinder clickTodoSwitch;
    /**
     * 0 is the bind case and 1 the click case; any other value makes invoke throw
     * NullPointerException.
     */
    public final int index;

    static {
        // Created once when the class loads, giving one instance of each behavior.
        bindTodoSwitch = new TodoSwitchBinder(0);
        clickTodoSwitch = new TodoSwitchBinder(1);
    }

    public TodoSwitchBinder(int n) {
        super(2);
        this.index = n;
    }

    @Override
    public final Unit invoke(View v, ConfigObj o) {
        switch (index) {
            case 0:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(null);
                // The listener was cleared on the line above, so setChecked cannot fire a listener
                // left from an earlier use of this view. 0 and 8 are View.VISIBLE and View.GONE.
                Switch sw = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) sw, "v.sw_config");
                sw.setVisibility(0);
                TextView tv = (TextView) v.findViewById(R.id.tv_config);
                Intrinsics.checkNotNullExpressionValue((Object) tv, "v.tv_config");
                tv.setVisibility(8);
                Switch sw2 = (Switch) v.findViewById(R.id.sw_config);
                Intrinsics.checkNotNullExpressionValue((Object) sw2, "v.sw_config");
                sw2.setChecked(SettingsStore.instance.isShowDoneTodo());
                ((Switch) v.findViewById(R.id.sw_config)).setOnCheckedChangeListener(TodoPanelToggleListener.INSTANCE);
                return Unit.INSTANCE;

            // performClick toggles the switch and fires the listener that index 0 attached, just
            // as a direct tap would.
            case 1:
                if (v == null) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    throw null;
                }
                if (o == null) {
                    Intrinsics.checkNotNullParameter(o, "o");
                    throw null;
                }
                ((Switch) v.findViewById(R.id.sw_config)).performClick();
                return Unit.INSTANCE;

            default:
                throw null;
        }
    }
}
