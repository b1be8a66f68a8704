package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;
import app.util.holder.MoveToEdgeChangedEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Despite the class name, this stores the move-to-edge flag and hands on MoveToEdgeChangedEvent
 * rather than a panel-settings event.
 */
public final class DarkModeToggleListener  implements CompoundButton.OnCheckedChangeListener {
    public static final DarkModeToggleListener INSTANCE = new DarkModeToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsStore.instance.setMoveToEdge(z);
        EventBus.getDefault().post(new MoveToEdgeChangedEvent());
    }
}
