/*
 * Kotlin two-argument function object passed to the repeat grid's adapter as its selection
 * callback; the shared INSTANCE ignores both arguments and returns Unit.
 */
package com.lorlefen.edge;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CountdownActivitySelectionCallback extends Lambda implements Function2 {
    public static final CountdownActivitySelectionCallback INSTANCE = new CountdownActivitySelectionCallback();

    public CountdownActivitySelectionCallback() {
        super(2);
    }

    // Selection changes need no handling here.
    @Override
    public Object invoke(Object position, Object selected) {
        return Unit.INSTANCE;
    }
}
