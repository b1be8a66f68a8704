package app.config;

import app.data.repo.SettingsStore;
import app.util.holder.PanelSettingsChangedEvent;

public final class PercentValueHandler extends q.p.c.k_2 implements q.p.b.l_2 {
    public static final PercentValueHandler INSTANCE = new PercentValueHandler();

    public PercentValueHandler() {
        super(1);
    }

    @Override
    public Object a(Object value) {
        // The value is a percent: 75 becomes an idle alpha of 0.75f. intValue drops any fraction
        // first, so 75.9 also gives 0.75f.
        int num = ((Number) value).intValue();
        SettingsStore.instance.setIdleAlpha(((float) num) / 100.0f);
        u.a.a.c.b().a(new PanelSettingsChangedEvent());
        return q.l_2.a;
    }
}
