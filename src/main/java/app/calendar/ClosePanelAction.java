package app.calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClosePanelAction extends Lambda implements Function0 {
    public static final ClosePanelAction INSTANCE;

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new ClosePanelAction();
    }

    public ClosePanelAction() {
        super(0);
    }
}
