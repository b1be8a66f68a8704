/*
 * Turns a percent from a picker into a 0 to 1 fraction for the idle alpha, stores it in
 * SettingsStore and posts PanelSettingsChangedEvent.
 */
package app.config;

import app.data.repo.SettingsStore;
import app.util.holder.PanelSettingsChangedEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.greenrobot.eventbus.EventBus;

public final class PercentValueHandler extends Lambda implements Function1 {
    public static final PercentValueHandler INSTANCE = new PercentValueHandler();

    public PercentValueHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        int num = ((Number) value).intValue();
        // The float cast keeps the fraction: 75 becomes 0.75f, where int division would give 0.
        SettingsStore.instance.setIdleAlpha(((float) num) / 100.0f);
        EventBus.getDefault().post(new PanelSettingsChangedEvent());
        return Unit.INSTANCE;
    }
}
