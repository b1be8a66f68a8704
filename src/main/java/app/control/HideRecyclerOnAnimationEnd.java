/*
 * Animator listener that makes a RecyclerView invisible once its animation finishes. The view
 * keeps its layout space, so surrounding views do not shift.
 */
package app.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class HideRecyclerOnAnimationEnd extends AnimatorListenerAdapter {
    public final RecyclerView target;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ViewGroup view = this.target;
        Intrinsics.checkNotNullExpressionValue(view, "from");
        // 4 is View.INVISIBLE: the view is hidden but still laid out, unlike GONE.
        view.setVisibility(4);
    }

    public HideRecyclerOnAnimationEnd(RecyclerView target) {
        this.target = target;
    }
}
