/*
 * Starts a drag of the bound cell on long press, using the ItemTouchHelper of whichever picker
 * activity hosts the view: PickAppActivity or PickContactActivity. ContactLongClickListener reuses
 * it unchanged.
 */
package shared.lib.edge;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.edge.PickAppActivity;
import com.lorlefen.edge.PickContactActivity;

/** A long press on a chosen app starts dragging its cell (the picker's ItemTouchHelper). */
public class IconLongClickListener implements View.OnLongClickListener {
    private final RecyclerView.ViewHolder holder;

    public IconLongClickListener(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        Context context = view.getContext();
        ItemTouchHelper touchHelper = context instanceof PickAppActivity ? ((PickAppActivity) context).touchHelper
                : context instanceof PickContactActivity ? ((PickContactActivity) context).touchHelper : null;
        // Outside those two activities there is no helper. Returning false leaves the long press
        // unconsumed.
        if (touchHelper == null) {
            return false;
        }
        // Returning true consumes the press, so no ordinary click follows it.
        touchHelper.startDrag(holder);
        return true;
    }
}
