/*
 * Touch handler for an overlay root. On a press (action 0, ACTION_DOWN) it starts hiding the
 * overlay under its tag and runs the onHide callback, if one was given, after the animation. It
 * always returns false, so the touch is never consumed here.
 */
package app.notification;

import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OverlayTouchListener implements View.OnTouchListener {
    public final String tag;
    public final Function0 onHide;

    @Override
    public final boolean onTouch(View touched, MotionEvent event) {
        // a touch that reaches the overlay root closes it
        if(event.getAction()==0) {
            // Skips a null onHide; Overlay.show passes null when it is called without one.
            final class HideCallback extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    Function0 hideAction = onHide;
                    if(hideAction!=null) {
                        hideAction.invoke();
                    }

                    return Unit.INSTANCE;
                }

                HideCallback() {
                    super(0);
                }
            }

            Overlay.Companion.hide(tag, new HideCallback());
        }

        return false;
    }

    public OverlayTouchListener(String tag, Function0 onHideCallback) {
        this.tag = tag;
        this.onHide = onHideCallback;
    }
}
