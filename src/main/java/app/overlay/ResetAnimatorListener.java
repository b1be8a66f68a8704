/*
 * Animator listener that resets the overlay manager when its animation ends. It calls
 * OverlayManager.animateAlpha, sets panelState to 0 and pushes that state to the pager. The other
 * callbacks only reject a null animator.
 */
package app.overlay;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class ResetAnimatorListener implements Animator.AnimatorListener {
    public final OverlayManager panel;

    @Override
    public void onAnimationCancel(Animator animator) {
        if (animator == null) {
            Intrinsics.checkParameterIsNotNull(animator, "animator");
            throw null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        if (animator == null) {
            Intrinsics.checkParameterIsNotNull(animator, "animator");
            throw null;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (animator == null) {
            Intrinsics.checkParameterIsNotNull(animator, "animator");
            throw null;
        }
    }

    public ResetAnimatorListener(OverlayManager overlayManager) {
        this.panel = overlayManager;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (animator == null) {
            Intrinsics.checkParameterIsNotNull(animator, "animator");
            throw null;
        }
        OverlayManager.animateAlpha(this.panel, 0.0f, 0L, 3);
        // Android calls this after a cancel too, so every end path leaves the state at 0.
        this.panel.panelState = 0;
        // The field is set first and then read back, so the pager receives the value just stored.
        this.panel.setPagerState(this.panel.panelState);
    }
}
