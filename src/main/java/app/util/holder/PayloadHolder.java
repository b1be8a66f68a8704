/*
 * Immutable holder for any non-null object; a null argument makes the constructor throw.
 */
package app.util.holder;

import kotlin.jvm.internal.Intrinsics;

public final class PayloadHolder {
    public final Object payload;

    public PayloadHolder(Object from) {
        if (from == null) {
            Intrinsics.checkParameterIsNotNull(from, "from");
            throw null;
        }
        this.payload = from;
    }
}
