/*
 * Receives a picked background color as a number, saves it in SettingsStore, then posts two
 * EventBus events so panel listeners and the settings preview redraw.
 */
package app.config;

import app.data.repo.SettingsStore;
import app.util.holder.BgColorChangedEvent;
import app.util.holder.PanelSettingsChangedEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.greenrobot.eventbus.EventBus;

public final class BgColorPickedListener extends Lambda implements Function1 {
    public static final BgColorPickedListener INSTANCE = new BgColorPickedListener();

    public BgColorPickedListener() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // The argument must be a Number, or the cast throws ClassCastException; its int value is
        // stored unchanged.
        int num = ((Number) value).intValue();
        // Saving before posting means subscribers that read SettingsStore already see the new
        // color.
        SettingsStore.instance.setBgColor(num);
        EventBus.getDefault().post(new PanelSettingsChangedEvent());
        // The settings home repaints its panel preview on this one.
        EventBus.getDefault().post(new BgColorChangedEvent());
        return Unit.INSTANCE;
    }
}
