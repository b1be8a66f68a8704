package shared.lib.edge;

import androidx.recyclerview.widget.RecyclerView;

/** A long press on a chosen contact starts dragging its cell. */
public final class ContactLongClickListener extends IconLongClickListener {
    public ContactLongClickListener(RecyclerView.ViewHolder holder) {
        super(holder);
    }
}
