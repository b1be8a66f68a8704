/*
 * Saves the water-remind switch state in SettingsStore; no event is posted, so the change is seen
 * only when the setting is next read.
 */
package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;

public final class WaterRemindToggleListener  implements CompoundButton.OnCheckedChangeListener {
    public static final WaterRemindToggleListener INSTANCE = new WaterRemindToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsStore.instance.setWaterRemind(z);
    }
}
