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

/**
 * Binds one config row to the bottom-text flag of the panel given by type and index.
 */
public final class ConfigSwitchBinder extends Lambda implements Function2 {
    public final int $panelIndex;
    public final int $panelType;

    public ConfigSwitchBinder(int i,int j) {
        super(2);
        this.$panelType=i;
        this.$panelIndex=j;
    }

    @Override
    public Object invoke(Object target, Object item) {
        View view = (View) target;
        ConfigObj configObj = (ConfigObj) item;
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "v");
            throw null;
        }
        if (configObj == null) {
            Intrinsics.checkNotNullParameter(configObj, "o");
            throw null;
        }
        ((Switch) view.findViewById(R.id.sw_config)).setOnCheckedChangeListener(null);
        Switch configSwitch = (Switch) view.findViewById(R.id.sw_config);
        Intrinsics.checkNotNullExpressionValue(configSwitch, "v.sw_config");
        configSwitch.setVisibility(View.VISIBLE);
        TextView configText = (TextView) view.findViewById(R.id.tv_config);
        Intrinsics.checkNotNullExpressionValue(configText, "v.tv_config");
        configText.setVisibility(View.GONE);
        Switch checkedSwitch = (Switch) view.findViewById(R.id.sw_config);
        Intrinsics.checkNotNullExpressionValue(checkedSwitch, "v.sw_config");
        checkedSwitch.setChecked(SettingsStore.instance.isBottomTextShown(this.$panelType, this.$panelIndex));
        ((Switch) view.findViewById(R.id.sw_config)).setOnCheckedChangeListener(new ConfigSwitchListener(this));
        return Unit.INSTANCE;
    }
}
