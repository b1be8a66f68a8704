/*
 * A `StaggeredGridLayoutManager` whose child layout pass catches any `Exception` and prints its
 * stack trace instead of letting it propagate to the `RecyclerView`.
 */
package com.lorlefen.controller.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WrapStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * The context is ignored; only the span count and orientation reach the superclass.
     */
    public WrapStaggeredGridLayoutManager(Context context, int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * The signature used when the layout manager is named in XML attributes.
     */
    public WrapStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Lays out children, swallowing exceptions thrown during layout
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // The pass simply ends here, so children may be left partly laid out; an `Error` is
            // not caught.
            e.printStackTrace();
        }
    }

}
