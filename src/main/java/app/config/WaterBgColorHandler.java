/*
 * Stores a picked water background color as an int in SettingsStore and posts
 * WaterColorChangedEvent rather than PanelSettingsChangedEvent, so water-color subscribers redraw.
 */
package app.config;

import app.data.repo.SettingsStore;
import app.util.holder.WaterColorChangedEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.greenrobot.eventbus.EventBus;

public final class WaterBgColorHandler extends Lambda implements Function1 {
    public static final WaterBgColorHandler INSTANCE = new WaterBgColorHandler();

    public WaterBgColorHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // An argument that is not a Number fails the cast with ClassCastException.
        int num = ((Number) value).intValue();
        SettingsStore.instance.setWaterBgColor(num);
        EventBus.getDefault().post(new WaterColorChangedEvent());
        return Unit.INSTANCE;
    }
}
