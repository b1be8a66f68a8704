/*
 * Immutable holder for one KeyEvent; passing null makes the constructor throw before the field is
 * set.
 */
package app.util.holder;

import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class KeyEventHolder {
    public final KeyEvent event;

    public KeyEventHolder(KeyEvent event) {
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(event, "event");
            throw null;
        }
        this.event = event;
    }
}
