/*
 * Receives the day tapped in the day picker. It starts hiding the "overlay_calendar" overlay,
 * whose end runs the picker's onDismiss, and passes the day to onPick.
 */
package app.notification;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.threeten.bp.LocalDate;

public final class DayPickHandler extends Lambda implements Function1 {
    public final DayPicker.ShowCallback callback;

    @Override
    public Object invoke(Object p1) {
        LocalDate day = (LocalDate)p1;
        Overlay.Companion.hide("overlay_calendar", new DismissCallback(this));
        // onPick runs at once, before the hide animation ends and before onDismiss fires.
        callback.picker.onPick.invoke(day);
        return Unit.INSTANCE;
    }

    public DayPickHandler(DayPicker.ShowCallback showCallback) {
        super(1);
        callback = showCallback;
    }
}
