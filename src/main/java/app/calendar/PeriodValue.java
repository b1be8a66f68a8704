/*
 * Immutable record of a package name with a start and end time; a null package name is rejected by
 * the Kotlin parameter check.
 */
package app.calendar;

import kotlin.jvm.internal.Intrinsics;

public final class PeriodValue {
    public final long endTime;
    public final String packageName;
    public final long startTime;

    public PeriodValue(String packageName, long startTime, long endTime) {
        if (packageName != null) {
            this.packageName = packageName;
            this.startTime = startTime;
            this.endTime = endTime;
        } else {
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            throw null;
        }
    }
}
