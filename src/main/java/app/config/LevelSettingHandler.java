package app.config;

import app.data.repo.SettingsStore;
import app.util.holder.WaterColorChangedEvent;

public final class LevelSettingHandler extends q.p.c.k_2 implements q.p.b.l_2 {
    public static final LevelSettingHandler INSTANCE = new LevelSettingHandler();

    public LevelSettingHandler() {
        super(1);
    }

    @Override
    public Object a(Object value) {
        // The int is stored as the water background color, then WaterColorChangedEvent is handed
        // on; non-integer Numbers are truncated.
        int num = ((Number) value).intValue();
        SettingsStore.instance.setWaterBgColor(num);
        u.a.a.c.b().a(new WaterColorChangedEvent());
        return q.l_2.a;
    }
}
