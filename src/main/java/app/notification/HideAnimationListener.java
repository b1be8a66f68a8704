package app.notification;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.jvm.functions.Function0;

/**
 * Finishes a hide by detaching the overlay, dropping its tag unless a newer overlay holds it, and
 * then calling onHide. Because the tag is already gone, onHide can show a new overlay under it.
 */
public final class HideAnimationListener implements Animator.AnimatorListener {
    public final View view;
    public final String tag;
    public final Function0 onHide;

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewParent parent = view.getParent();
        if(!(parent instanceof ViewGroup)) {
            parent = null;
        }

        ViewGroup group = (ViewGroup)parent;
        if(group!=null) {
            group.removeView(view);
        }

        if (Overlay.overlays.get(tag) == view) {
            Overlay.overlays.remove(tag);
        }
        // Never null here, because every hide caller passes a callback instance and null onHide
        // values are wrapped first.
        onHide.invoke();
    }

    /**
     * Only the end of the animation is handled; the other callbacks are empty.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    public HideAnimationListener(View view, String tag, Function0 onhide) {
        this.view = view;
        this.tag = tag;
        this.onHide = onhide;
    }


}
