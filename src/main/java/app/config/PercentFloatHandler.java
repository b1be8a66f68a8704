package app.config;

import app.data.repo.SettingsStore;
import app.util.holder.PanelSettingsChangedEvent;

public final class PercentFloatHandler extends q.p.c.k_2 implements q.p.b.l_2 {
    public static final PercentFloatHandler INSTANCE = new PercentFloatHandler();

    public PercentFloatHandler() {
        super(1);
    }

    @Override
    public Object a(Object value) {
        // The value is a percent: 40 becomes a background dim of 0.4f. intValue drops any fraction
        // first, so 40.7 also gives 0.4f.
        int num = ((Number) value).intValue();
        SettingsStore.instance.setBgDim(((float) num) / 100.0f);
        u.a.a.c.b().a(new PanelSettingsChangedEvent());
        return q.l_2.a;
    }
}
