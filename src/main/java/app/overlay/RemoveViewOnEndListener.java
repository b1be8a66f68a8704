/*
 * Animator listener that removes a view through the overlay manager's window manager once the
 * animation finishes. The removal is posted to the manager's handler rather than run inside the
 * callback, so it happens after the animator's callback returns. All four callbacks reject a null
 * animator, but only the end callback does any work.
 */
package app.overlay;

import android.animation.Animator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveViewOnEndListener implements Animator.AnimatorListener {
    public final OverlayManager panel;
    public final View view;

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

    public RemoveViewOnEndListener(OverlayManager overlayManager, View view) {
        this.panel = overlayManager;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (animator == null) {
            Intrinsics.checkParameterIsNotNull(animator, "animator");
            throw null;
        }
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation removes the
        // view as well.
        this.panel.handler.post(new Runnable() {
            @Override
            public final void run() {
                OverlayManager.getWindowManager(RemoveViewOnEndListener.this.panel).removeView(RemoveViewOnEndListener.this.view);
            }
        });
    }
}
