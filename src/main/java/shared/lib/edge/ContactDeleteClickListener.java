/*
 * Deletes one chosen contact. It reads the stored contact list from IconRepository, drops the
 * first entry whose uuid matches the bound contact and writes the list back. It then has the
 * hosting PickContactActivity reload and redraw its chosen list, and posts a ContactChangedEvent
 * so other subscribers can refresh. The holder supplies the activity through its item view's
 * context.
 */
package shared.lib.edge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.edge.PickContactActivity;
import com.lorlefen.edge.objs.ContactIcon;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import shared.lib.edge.data.IconRepository;
import shared.lib.edge.event.ContactChangedEvent;

/** A chosen contact's delete button: removes it from the stored list. */
public final class ContactDeleteClickListener implements View.OnClickListener {
    private final RecyclerView.ViewHolder holder;
    /**
     * Must be a ContactIcon, because onClick casts it. It is matched by uuid rather than identity,
     * since the list it is searched in is freshly parsed from storage.
     */
    private final Object contact;

    public ContactDeleteClickListener(RecyclerView.ViewHolder holder, Object contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        List<ContactIcon> contacts = IconRepository.getContactIcons();
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getUuid().equals(((ContactIcon) contact).getUuid())) {
                contacts.remove(i);
                break;
            }
        }
        // Saved even when no uuid matched, so in that case the unchanged list is written back.
        IconRepository.saveContactIcons(contacts);
        // The cast assumes the cell sits in a PickContactActivity; any other context makes it
        // throw ClassCastException.
        PickContactActivity activity = (PickContactActivity) holder.itemView.getContext();
        activity.reloadItems();
        activity.selectedAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new ContactChangedEvent());
    }
}
