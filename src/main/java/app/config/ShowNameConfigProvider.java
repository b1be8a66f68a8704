package app.config;

import com.lorlefen.controller.objs.ConfigObj;

import java.util.List;

public final class ShowNameConfigProvider implements ConfigProvider {
    @Override
    public List<ConfigObj> createConfigs(l.m.d.c fragmentActivity, int panelType, int panelIndex) {
        if (fragmentActivity != null) {
            return  q.m.g.a(new ConfigObj[]{new ConfigObj(
                    fragmentActivity.getString(2131755199),
                    "2131230928",
                    fragmentActivity.getString(2131755200),
                    new ConfigSwitchBinder(panelType, panelIndex),
                    ConfigSwitchClicker.INSTANCE)});
        } else {
            q.p.c.j.a("activity");
            throw null;
        }
    }
}
