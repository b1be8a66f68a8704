/*
 * Adds a fixed bottom gap under every item a RecyclerView lays out, given in density-independent
 * pixels. Each null argument fails Kotlin's named-parameter check, which throws before any offset
 * is set.
 */
package app.control;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(outRect == null) {
            Intrinsics.checkNotNullParameter(outRect, "outRect");
            throw null;
        } else if(view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else if(parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        } else if(state == null) {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        } else {
            // Only the bottom offset is written, so the other three edges keep what RecyclerView
            // passed in; the view's context is passed for the dp-to-pixel conversion.
            outRect.bottom = AppUtils.dpToPx(10, view.getContext());
        }
    }
}
