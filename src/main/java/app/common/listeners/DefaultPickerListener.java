package app.common.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The date wheels' change listener of the edge countdown screen: a change needs no handling. */
public final class DefaultPickerListener implements Function1<String, Unit> {
    public static final DefaultPickerListener INSTANCE = new DefaultPickerListener();

    @Override
    public Unit invoke(String date) {
        return Unit.INSTANCE;
    }
}
