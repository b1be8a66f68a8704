/*
 * Click handler for an overlay's close icon. It hides the overlay registered under its tag, and
 * once the hide animation ends it runs the onHide callback, if one was given.
 */
package app.notification;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CloseClickListener implements View.OnClickListener {
    public final String tag;
    public final Function0 onHide;

    @Override
    public final void onClick(View clicked) {
        // Wraps onHide so that a null callback is skipped; Overlay.show passes null when it is
        // called without an onHide.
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

    public CloseClickListener(String tag, Function0 onHideCallback) {
        this.tag = tag;
        this.onHide = onHideCallback;
    }
}
