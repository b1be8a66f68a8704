package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;
import app.util.holder.MoveToEdgeChangedEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Stores the move-to-edge flag and hands on MoveToEdgeChangedEvent
 * rather than a panel-settings event.
 */
public final class MoveToEdgeToggleListener  implements CompoundButton.OnCheckedChangeListener {
    public static final MoveToEdgeToggleListener INSTANCE = new MoveToEdgeToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsStore.instance.setMoveToEdge(z);
        EventBus.getDefault().post(new MoveToEdgeChangedEvent());
    }
}
