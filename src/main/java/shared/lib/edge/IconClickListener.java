/*
 * Handles clicks on a chosen app's cell, and only mode 1, the delete button, does anything. It
 * removes the app whose uuid matches the bound icon from the stored app list and saves the list.
 * It then refreshes the hosting PickAppActivity's chosen list and posts an AppIconChangedEvent
 * with a null icon and type 1. Mode 0, and any other value, returns at once.
 */
package shared.lib.edge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.edge.PickAppActivity;
import com.lorlefen.edge.objs.AppIcon;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import shared.lib.edge.data.IconRepository;
import shared.lib.edge.event.AppIconChangedEvent;

/**
 * The chosen app cell's clicks: mode 0 the cell (no action of its own), mode 1 its delete button,
 * which removes the app from the stored list.
 */
public final class IconClickListener implements View.OnClickListener {
    private final int mode;
    private final RecyclerView.ViewHolder holder;
    private final Object icon;

    public IconClickListener(int mode, RecyclerView.ViewHolder holder, Object icon) {
        this.mode = mode;
        this.holder = holder;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        if (mode != 1) {
            return;
        }
        List<AppIcon> icons = IconRepository.getAppIcons();
        for (int i = 0; i < icons.size(); i++) {
            // icon is cast to AppIcon here. The comparison is by uuid because each read returns
            // new objects, and the break removes only the first match.
            if (icons.get(i).getUuid().equals(((AppIcon) icon).getUuid())) {
                icons.remove(i);
                break;
            }
        }
        IconRepository.saveAppIcons(icons);
        // The cast assumes the cell lives in a PickAppActivity.
        PickAppActivity activity = (PickAppActivity) holder.itemView.getContext();
        activity.reloadItems();
        activity.selectedAdapter.notifyDataSetChanged();
        // A null icon is the event's whole-list-changed form, and subscribers reload rather than
        // update one entry.
        EventBus.getDefault().post(new AppIconChangedEvent(null, 1));
    }
}
