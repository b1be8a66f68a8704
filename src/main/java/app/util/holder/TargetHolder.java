/*
 * Immutable holder for one non-null object; a null argument makes the constructor throw.
 */
package app.util.holder;

import kotlin.jvm.internal.Intrinsics;

public final class TargetHolder {
    public final Object target;

    public TargetHolder(Object from) {
        if (from == null) {
            Intrinsics.checkParameterIsNotNull(from, "from");
            throw null;
        }
        this.target = from;
    }
}
