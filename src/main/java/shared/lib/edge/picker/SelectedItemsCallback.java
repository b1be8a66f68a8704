/*
 * Drives drag reordering of the chosen apps for an ItemTouchHelper. Each move swaps two positions
 * in items and animates the adapter move. It then rebuilds the stored app order from the AppIcon
 * objects in items, saves it and posts an AppIconChangedEvent. Swiping is off, so this callback
 * only reorders and never removes.
 */
package shared.lib.edge.picker;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.objs.Item;
import com.lorlefen.edge.objs.AppIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import shared.lib.edge.data.IconRepository;
import shared.lib.edge.event.AppIconChangedEvent;

/**
 * Drag to reorder the chosen apps (as PickContactActivity's callback does for contacts): each step
 * swaps the items, stores the new order and tells the listeners.
 */
public final class SelectedItemsCallback extends ItemTouchHelper.Callback {
    /**
     * The list whose order is saved. It must be the list the adapter shows, or notifyItemMoved
     * animates a move the data did not make.
     */
    private final List<Item> items;
    private final RecyclerView.Adapter<?> adapter;

    public SelectedItemsCallback(List<Item> items, RecyclerView.Adapter<?> adapter) {
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag in all four directions, as in a grid. Swipe flags of 0 turn swiping off.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A swap, not a remove and insert: only the two positions trade places, and the items
        // between them stay where they are.
        Collections.swap(items, from, to);
        adapter.notifyItemMoved(from, to);
        // Items whose object is not an AppIcon are left out of the stored list. Every step saves
        // and posts, so each intermediate order is written as the drag goes.
        List<AppIcon> icons = new ArrayList<>();
        for (Item item : items) {
            if (item.getObj() instanceof AppIcon) {
                icons.add((AppIcon) item.getObj());
            }
        }
        IconRepository.saveAppIcons(icons);
        EventBus.getDefault().post(new AppIconChangedEvent(null, 1));
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
