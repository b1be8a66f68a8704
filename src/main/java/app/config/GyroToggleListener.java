/*
 * Saves the gyroscope switch state in SettingsStore and then posts PanelSettingsChangedEvent, so
 * subscribers re-read panel settings after the new value is stored.
 */
package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;
import app.util.holder.PanelSettingsChangedEvent;
import org.greenrobot.eventbus.EventBus;

public final class GyroToggleListener  implements CompoundButton.OnCheckedChangeListener {
    public static final GyroToggleListener INSTANCE = new GyroToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsStore.instance.setGyroscope(z);
        EventBus.getDefault().post(new PanelSettingsChangedEvent());
    }
}
