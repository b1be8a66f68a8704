package app.overlay;

import android.animation.Animator;

public final class HideOnEndListener implements Animator.AnimatorListener {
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
        // 8 is View.GONE, so the window stops taking layout space once the animation ends.
        OverlayManager.getWindow(this.host.overlay).setVisibility(8);
    }
}
