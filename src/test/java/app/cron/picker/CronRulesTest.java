package app.cron.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cron rules the reminders rest on: next run time and repeat type of a saved cron. */
@RunWith(RobolectricTestRunner.class)
public class CronRulesTest {

    @Test
    public void nextScheduledTime() {
        long now = System.currentTimeMillis();
        // from a given time, or from now when none is given
        Calendar from = Calendar.getInstance();
        from.set(2030, Calendar.JANUARY, 1, 10, 0, 0);
        Calendar next = (Calendar) from.clone();
        next.set(2030, Calendar.JANUARY, 2, 8, 0, 0);
        next.set(Calendar.MILLISECOND, 0);
        assertEquals(next.getTime(), TimeUtils.nextCronDate("0 0 8 * * ? *", from.getTimeInMillis()));
        assertTrue(TimeUtils.nextScheduledTime("0 0 8 * * ? *").getTime() > now);
        // a single date already past gives that date (callers compare it with now)
        long past = now / 1000 * 1000 - 60_000L;
        assertEquals(past, TimeUtils.nextScheduledTime(CronPicker.HELPER.cronFromMillis(past)).getTime());
        // no cron, or a broken one, gives the epoch
        assertEquals(new Date(0), TimeUtils.nextScheduledTime(null));
        assertEquals(new Date(0), TimeUtils.nextScheduledTime("every morning"));
    }

    @Test
    public void repeatTypeOfSavedCron() {
        CronPicker.Helper h = CronPicker.HELPER;
        assertEquals(CronPicker.REPEAT_NONE, h.getRepeatType(h.cronFromMillis(System.currentTimeMillis())));
        assertEquals(CronPicker.REPEAT_DAILY, h.getRepeatType("0 30 8 * * ? *"));
        assertEquals(CronPicker.REPEAT_WEEKLY, h.getRepeatType("0 30 8 ? * MON,FRI *"));
        assertEquals(CronPicker.REPEAT_MONTHLY, h.getRepeatType("0 30 8 1,15 * ? *"));
        assertEquals(CronPicker.REPEAT_YEARLY, h.getRepeatType("0 30 8 1 3,6 ? *"));
        assertEquals(CronPicker.REPEAT_NONE, h.getRepeatType("0 30 8"));
        assertEquals(CronPicker.REPEAT_NONE, h.getRepeatType(null));
    }
}
