package shared.lib.edge.event;

import com.lorlefen.edge.objs.AppIcon;

/** Posted when the chosen apps change; icon is the changed one, or null when the list changed. */
public final class AppIconChangedEvent {
    public final AppIcon icon;
    public final int type;

    public AppIconChangedEvent(AppIcon icon, int type) {
        this.icon = icon;
        this.type = type;
    }
}
