/*
 * Immutable pairing of a date with a float percent that has value-based equality. Two instances
 * are equal when their dates are equal and their percents match under Float.compare, and hashCode
 * mixes the same two fields so equal instances hash alike.
 */
package app.notification;

import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.LocalDate;

public final class DatePercent {
    public final LocalDate date;
    public final float percent;

    @Override
    public boolean equals(Object obj) {
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (this != obj && !(obj instanceof DatePercent && Intrinsics.areEqual(date, ((DatePercent) obj).date) && Float.compare(percent, ((DatePercent) obj).percent) == 0)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LocalDate dateValue = date;
        return (dateValue != null ? dateValue.hashCode() : 0) * 31 + Float.hashCode(percent);
    }

    @Override
    public String toString() {
        return new StringBuilder("Value(date=").append(date).append(", percent=").append(percent).append(")").toString();
    }

    public DatePercent(LocalDate date, float percent) {
        // A null date is rejected here, so the null branch in hashCode is never taken for a
        // constructed instance.
        if (date == null) {
            Intrinsics.checkParameterIsNotNull(date, "date");
            throw null;
        }
        this.date = date;
        this.percent = percent;
    }
}
