package app.config;

import com.lorlefen.controller.objs.ConfigObj;

import java.util.ArrayList;
import java.util.List;

public final class EmptyConfigProvider implements ConfigProvider {
    @Override
    public List<ConfigObj> createConfigs(l.m.d.c fragmentActivity, int panelType, int panelIndex) {
        // Returns a new, empty and mutable list on each call; a null activity still ends the call.
        if (fragmentActivity != null) {
            return new ArrayList();
        } else {
            q.p.c.j.a("activity");
            throw null;
        }
    }

    public EmptyConfigProvider(int i) {}
}
