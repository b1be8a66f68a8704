package shared.lib.edge;

import android.view.View;

/** A tap on a chosen contact's cell: the cell has no action of its own (delete is its button). */
public final class ContactClickListener implements View.OnClickListener {
    public static final ContactClickListener INSTANCE = new ContactClickListener();

    @Override
    public void onClick(View view) {
    }
}
