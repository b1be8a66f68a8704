/*
 * Saves the show-panel-name switch state in SettingsStore and then posts
 * PanelSettingsChangedEvent, so subscribers re-read panel settings after the new value is stored.
 */
package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;
import app.util.holder.PanelSettingsChangedEvent;
import org.greenrobot.eventbus.EventBus;

public final class PanelNameToggleListener  implements CompoundButton.OnCheckedChangeListener {
    public static final PanelNameToggleListener INSTANCE = new PanelNameToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsStore.instance.setShowPanelName(z);
        EventBus.getDefault().post(new PanelSettingsChangedEvent());
    }
}
