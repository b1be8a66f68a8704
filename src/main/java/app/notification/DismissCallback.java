/*
 * Runs the day picker's onDismiss once the overlay, hidden after a day tap, finishes its hide
 * animation. DayPickHandler passes it to Overlay.hide.
 */
package app.notification;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissCallback extends Lambda implements Function0 {
    public final DayPickHandler handler;

    @Override
    public Object invoke() {
        handler.callback.picker.getOnDismiss().invoke();
        return Unit.INSTANCE;
    }

    public DismissCallback(DayPickHandler dayPickHandler) {
        super(0);
        handler = dayPickHandler;
    }
}
