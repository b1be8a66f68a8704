package app.config;

import app.data.repo.SettingsStore;
import app.util.holder.PanelSettingsChangedEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.greenrobot.eventbus.EventBus;

public final class IntSettingHandler extends Lambda implements Function1 {
    public static final IntSettingHandler INSTANCE = new IntSettingHandler();

    public IntSettingHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // Any Number is accepted and intValue truncates it; the result is stored as background
        // color, then PanelSettingsChangedEvent is handed on.
        int num = ((Number) value).intValue();
        SettingsStore.instance.setBgColor(num);
        EventBus.getDefault().post(new PanelSettingsChangedEvent());
        return Unit.INSTANCE;
    }
}
