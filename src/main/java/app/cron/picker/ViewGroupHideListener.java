/*
 * Makes the target ViewGroup invisible when the animation it listens to ends; 4 is View.INVISIBLE,
 * so the group keeps its layout space.
 */
package app.cron.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

public final class ViewGroupHideListener extends AnimatorListenerAdapter {
    public final ViewGroup target;

    public ViewGroupHideListener(ViewGroup target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        ViewGroup from = this.target;
        from.setVisibility(4);
    }
}
