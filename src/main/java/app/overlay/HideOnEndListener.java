/*
 * Animator listener that hides the overlay window of the given WindowHideAction when its animation
 * ends; the other callbacks do nothing.
 */
package app.overlay;

import android.animation.Animator;
import android.view.View;

public final class HideOnEndListener implements Animator.AnimatorListener {
    /**
     * Only its overlay field is read, to find the window.
     */
    public final WindowHideAction host;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    public HideOnEndListener(WindowHideAction action) {
        this.host = action;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // GONE stops the window taking layout space once the animation ends.
        OverlayManager.getWindow(this.host.overlay).setVisibility(View.GONE);
    }
}
