package app.config;

import app.data.repo.SettingsStore;
import app.util.holder.PanelSettingsChangedEvent;

public final class IntSettingHandler extends q.p.c.k_2 implements q.p.b.l_2 {
    public static final IntSettingHandler INSTANCE = new IntSettingHandler();

    public IntSettingHandler() {
        super(1);
    }

    @Override
    public Object a(Object value) {
        // Any Number is accepted and intValue truncates it; the result is stored as background
        // color, then PanelSettingsChangedEvent is handed on.
        int num = ((Number) value).intValue();
        SettingsStore.instance.setBgColor(num);
        u.a.a.c.b().a(new PanelSettingsChangedEvent());
        return q.l_2.a;
    }
}
