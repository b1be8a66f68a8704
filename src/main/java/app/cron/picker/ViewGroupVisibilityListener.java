/*
 * When the animation ends, sets the target ViewGroup to 4 (View.INVISIBLE); no path here makes the
 * group visible.
 */
package app.cron.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

public final class ViewGroupVisibilityListener extends AnimatorListenerAdapter {
    public final ViewGroup target;

    public ViewGroupVisibilityListener(ViewGroup target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        ViewGroup from = this.target;
        from.setVisibility(4);
    }
}
