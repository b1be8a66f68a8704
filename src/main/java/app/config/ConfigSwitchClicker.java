/*
 * Tap handler for a config entry: it passes a tap on the entry's view to the switch inside it, so
 * the switch's own toggle logic runs.
 */
package app.config;

import android.view.View;
import android.widget.Switch;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfigSwitchClicker extends Lambda implements Function2 {
    public static final ConfigSwitchClicker INSTANCE = new ConfigSwitchClicker();

    public ConfigSwitchClicker() {
        super(2);
    }

    @Override
    public Object invoke(Object target, Object item) {
        View view = (View) target;
        ConfigObj configObj = (ConfigObj) item;
        // A null view or a null item ends in a NullPointerException, either from the check or from
        // throw null.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "v");
            throw null;
        }
        if (configObj == null) {
            Intrinsics.checkNotNullParameter(configObj, "o");
            throw null;
        }

        ((Switch) view.findViewById(R.id.sw_config)).performClick();
        return Unit.INSTANCE;
    }
}
