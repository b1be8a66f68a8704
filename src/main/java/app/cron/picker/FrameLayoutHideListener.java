/*
 * Makes the target FrameLayout invisible when the animation it is attached to ends; 4 is
 * View.INVISIBLE, so the layout keeps its space.
 */
package app.cron.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

public final class FrameLayoutHideListener extends AnimatorListenerAdapter {
    public final FrameLayout target;

    public FrameLayoutHideListener(FrameLayout target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        FrameLayout from = this.target;
        from.setVisibility(4);
    }
}
