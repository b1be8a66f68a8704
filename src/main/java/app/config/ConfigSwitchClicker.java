package app.config;

import android.view.View;
import android.widget.Switch;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;

public final class ConfigSwitchClicker extends q.p.c.k_2 implements q.p.b.p_2 {
    public static final ConfigSwitchClicker INSTANCE = new ConfigSwitchClicker();

    public ConfigSwitchClicker() {
        super(2);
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

        ((Switch) view.findViewById(R.id.sw_config)).performClick();
        return q.l_2.a;
    }
}
