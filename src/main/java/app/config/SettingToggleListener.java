package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;

/**
 * Stateless, so one shared INSTANCE serves every switch; it stores keep-panel-position and hands
 * nothing on.
 */
public final class SettingToggleListener  implements CompoundButton.OnCheckedChangeListener {
    public static final SettingToggleListener INSTANCE = new SettingToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsStore.instance.setKeepPanelPosition(z);
    }
}
