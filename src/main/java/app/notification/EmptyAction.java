/*
 * A shared callback with no arguments that does nothing and returns Unit, for calls that need a
 * Function0 but no action.
 */
package app.notification;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyAction extends Lambda implements Function0 {
    public static final EmptyAction INSTANCE;

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new EmptyAction();
    }

    public EmptyAction() {
        super(0);
    }
}
