/*
 * Bottom sheet behavior for plain views whose scrolling-child lookup searches the view tree
 * depth-first. It returns the first view that implements NestedScrollingChild, checking each view
 * itself before any of its children.
 */
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.NestedScrollingChild;

import kotlin.jvm.internal.Intrinsics;

public class CustomBottomSheetBehavior extends BottomSheetBehavior<View> {
    public CustomBottomSheetBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A null context fails the Kotlin null check, which throws and stops construction.
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
    }

    /**
     * Finds the first view in the hierarchy that supports nested scrolling.
     */
    @Override
    public View findScrollingChild(View view) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        }
        // A match ends the search here, so scrollers nested inside a matching view are never
        // visited.
        if (view instanceof NestedScrollingChild) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            // Children are tried in index order and the first non-null result wins. A tree with no
            // match returns null.
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                Intrinsics.checkExpressionValueIsNotNull(childAt, "group.getChildAt(i)");
                View scrollingChild = findScrollingChild(childAt);
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }
}
