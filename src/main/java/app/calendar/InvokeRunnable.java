/*
 * Adapts a Kotlin Function0 to Runnable so it can be posted to a Handler; a null return from
 * invoke fails the Kotlin check.
 */
package app.calendar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InvokeRunnable implements Runnable {
    public final Function0 action;

    @Override
    public final void run() {
        Intrinsics.checkNotNullExpressionValue(this.action.invoke(), "invoke(...)");
    }

    public InvokeRunnable(Function0 action) {
        this.action = action;
    }
}
