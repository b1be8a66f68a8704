/*
 * Immutable holder for one non-null object; a null argument makes the constructor throw.
 */
package app.util.holder;

import kotlin.jvm.internal.Intrinsics;

public final class SourceHolder {
    public final Object source;

    public SourceHolder(Object source) {
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(source, "from");
            throw null;
        }
        this.source = source;
    }
}
