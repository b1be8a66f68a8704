/*
 * Item decoration that adds spacing pixels above every item except the one at adapter position 0,
 * giving even gaps between items but none before the first.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect == null) {
            Intrinsics.checkParameterIsNotNull(outRect, "outRect");
            throw null;
        } else if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        } else if (parent == null) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            throw null;
        } else if (state == null) {
            Intrinsics.checkParameterIsNotNull(state, "state");
            throw null;
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            params.getViewLayoutPosition();
            // Zeroing first keeps the left, right and bottom offsets at 0 for every item.
            outRect.set(0, 0, 0, 0);
            // getChildAdapterPosition returns RecyclerView.NO_POSITION, -1, for a view with no
            // adapter position, so such a view also gets the top gap.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = this.spacing;
            }
        }
    }

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }
}
