package app.config;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;

import app.data.repo.SettingsStore;

/**
 * Binds one config row to the bottom-text flag of the panel given by type and index.
 */
public final class ConfigSwitchBinder extends q.p.c.k_2 implements q.p.b.p_2 {
    public final int $panelIndex;
    public final int $panelType;

    public ConfigSwitchBinder(int i,int j) {
        super(2);
        this.$panelType=i;
        this.$panelIndex=j;
    }

    @Override
    public Object a(Object target, Object item) {
        View view = (View) target;
        ConfigObj configObj = (ConfigObj) item;
        if (view == null) {
            q.p.c.j.a("v");
            throw null;
        }
        if (configObj == null) {
            q.p.c.j.a("o");
            throw null;
        }
        ((Switch) view.findViewById(R.id.sw_config)).setOnCheckedChangeListener(null);
        Switch configSwitch = (Switch) view.findViewById(R.id.sw_config);
        q.p.c.j.a(configSwitch, "v.sw_config");
        configSwitch.setVisibility(View.VISIBLE);
        TextView configText = (TextView) view.findViewById(R.id.tv_config);
        q.p.c.j.a(configText, "v.tv_config");
        configText.setVisibility(View.GONE);
        Switch checkedSwitch = (Switch) view.findViewById(R.id.sw_config);
        q.p.c.j.a(checkedSwitch, "v.sw_config");
        checkedSwitch.setChecked(SettingsStore.instance.isBottomTextShown(this.$panelType, this.$panelIndex));
        ((Switch) view.findViewById(R.id.sw_config)).setOnCheckedChangeListener(new ConfigSwitchListener(this));
        return q.l_2.a;
    }
}
