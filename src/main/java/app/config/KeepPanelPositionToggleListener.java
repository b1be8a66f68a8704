/*
 * Saves the keep-panel-position switch state in SettingsStore and nothing else; no event is
 * posted, so no subscriber is told of the change.
 */
package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;

public final class KeepPanelPositionToggleListener  implements CompoundButton.OnCheckedChangeListener {
    public static final KeepPanelPositionToggleListener INSTANCE = new KeepPanelPositionToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsStore.instance.setKeepPanelPosition(z);
    }
}
