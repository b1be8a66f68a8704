package app.config;

import app.data.repo.SettingsStore;
import app.util.holder.WaterColorChangedEvent;

public final class ModeSettingHandler extends q.p.c.k_2 implements q.p.b.l_2 {
    public static final ModeSettingHandler INSTANCE = new ModeSettingHandler();
    public ModeSettingHandler() {
        super(1);
    }

    @Override
    public Object a(Object value) {
        // The int is stored as the water foreground color, then WaterColorChangedEvent is handed
        // on; non-integer Numbers are truncated.
        int num = ((Number) value).intValue();
        SettingsStore.instance.setWaterFgColor(num);
        u.a.a.c.b().a(new WaterColorChangedEvent());
        return q.l_2.a;
    }
}
