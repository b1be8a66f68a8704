/*
 * Orders CountdownObj values by the next time their cron fires after a fixed start time. Fires
 * within 24 hours of the start become Long.MIN_VALUE, fires before the start become
 * Long.MAX_VALUE, and any other fire keeps its real time. Arguments that are not CountdownObj
 * throw ClassCastException.
 */
package app.data.repo;

import com.lorlefen.controller.db.CountdownObj;

import app.cron.picker.TimeUtils;
import app.util.AppUtils;

import java.util.Comparator;

public final class CountdownTimeComparator<T> implements Comparator<T> {
    public final long startMillis;

    public CountdownTimeComparator(long startMillis) {
        this.startMillis = startMillis;
    }

    // Countdowns due today sort first, those already past sort last.
    @Override
    public final int compare(T s1, T s2) {
        CountdownObj it = (CountdownObj) s1;
        // Searching from startMillis - 1 lets a fire exactly at startMillis count as today; all of
        // today's entries then tie with each other, as do all past ones.
        long time = TimeUtils.Companion.nextCronDate(it.getCron(), this.startMillis - 1).getTime();
        long start = this.startMillis;
        if (time < start) {
            time = Long.MAX_VALUE;
        } else if (time < start + 86400000) {
            time = Long.MIN_VALUE;
        }
        Comparable it2 = Long.valueOf(time);
        CountdownObj it3 = (CountdownObj) s2;
        long time2 = TimeUtils.Companion.nextCronDate(it3.getCron(), this.startMillis - 1).getTime();
        long start2 = this.startMillis;
        if (time2 < start2) {
            time2 = Long.MAX_VALUE;
        } else if (time2 < start2 + 86400000) {
            time2 = Long.MIN_VALUE;
        }
        return AppUtils.compareValues(it2, Long.valueOf(time2));
    }
}
