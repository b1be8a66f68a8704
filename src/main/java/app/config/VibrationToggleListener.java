/*
 * Saves the vibration switch state in SettingsStore and then posts PanelSettingsChangedEvent, so
 * subscribers re-read panel settings after the new value is stored.
 */
package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;
import app.util.holder.PanelSettingsChangedEvent;
import org.greenrobot.eventbus.EventBus;

public final class VibrationToggleListener  implements CompoundButton.OnCheckedChangeListener {
    public static final VibrationToggleListener INSTANCE = new VibrationToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsStore.instance.setVibration(z);
        EventBus.getDefault().post(new PanelSettingsChangedEvent());
    }
}
