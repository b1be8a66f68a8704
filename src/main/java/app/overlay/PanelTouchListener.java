/*
 * Hands every touch event on its view to the OverlayManager and returns true, so the view's own
 * onTouchEvent is skipped and the rest of the gesture keeps arriving here.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PanelTouchListener implements View.OnTouchListener {
    public final OverlayManager panel;

    public PanelTouchListener(OverlayManager overlayManager) {
        this.panel = overlayManager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        OverlayManager overlayManager = this.panel;
        // Throws if the event is null.
        Intrinsics.checkExpressionValueIsNotNull(motionEvent, "event");
        overlayManager.onTouchEvent(motionEvent);
        return true;
    }
}
