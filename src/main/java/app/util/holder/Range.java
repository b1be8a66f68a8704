/*
 * Immutable pair of int start and end, with no ordering check between them; minValue and
 * Companion.getMinValue both return Integer.MIN_VALUE.
 */
package app.util.holder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Range {
    /**
     * Single shared Companion instance that exposes getMinValue.
     */
    public static final Range.Companion Companion = new Range.Companion((DefaultConstructorMarker)null);
    public final int start;
    public final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static final int minValue() {
        return Integer.MIN_VALUE;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        public final int getMinValue() {
            Range.minValue();
            return Integer.MIN_VALUE;
        }
    }
}
