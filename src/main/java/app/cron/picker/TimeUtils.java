/*
 * Formats durations and timestamps for display and computes the next time a Quartz cron expression
 * fires. The static methods forward to the shared Companion. The cron path parses each distinct
 * expression once into the schedules map and reuses the result. The duration formatters split a
 * non-negative millisecond count into days, hours, minutes and seconds with TimeUnit and reject
 * negative input. The date formatters pass android DateUtils flag sets chosen by comparing the
 * time with today.
 */
package app.cron.picker;

import android.content.Context;
import android.text.format.DateUtils;

import app.data.repo.SettingsStore;
import kotlin.text.CharsKt;

import com.lorlefen.controller.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.quartz.CronExpression;

/**
 * Format Time & Date utils
 */
public final class TimeUtils {

    public static final Companion companion = new Companion();

    /**
     * Cache of parsed schedules by expression
     */
    public static final Map<String, CronExpression> schedules = new LinkedHashMap<>();

    public static final Companion Companion = companion;

    public static String formatDurationLong(Context context, long durationMs) {
        return companion.formatDurationLong(context, durationMs);
    }

    public static String formatDateSmart(Context context, long timeMs) {
        return companion.formatDateSmart(context, timeMs);
    }

    public static String formatDateTime(Context context, long timeMs) {
        return companion.formatDateTime(context, timeMs);
    }

    public static String formatFullDate(Context context, long timeMs) {
        return companion.formatFullDate(context, timeMs);
    }

    public static String formatCountdown(Context context, long durationMs) {
        return companion.formatCountdown(context, durationMs);
    }

    public static String formatDurationShort(Context context, long durationMs) {
        return companion.formatDurationShort(context, durationMs);
    }

    public static Date nextScheduledTime(String expression, long fromTime) {
        return companion.nextScheduledTime(expression, fromTime);
    }

    /**
     * Passing 0 as fromTime makes nextScheduledTime start from the current time.
     */
    public static Date nextScheduledTime(String expression) {
        return companion.nextScheduledTime(expression, 0);
    }

    public static Date nextCronDate(String expression, long fromTime) {
        return companion.nextScheduledTime(expression, fromTime);
    }

    public static long todayStartMillis() {
        return companion.todayStartMillis();
    }

    /**
     * Returns currentHourKey's date-plus-hour string, not todayKey's date-only string.
     */
    public static String currentDay() {
        return companion.currentHourKey();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Each unit is removed before the next is taken. For example, 90,061,000 ms gives 1 day, 1
         * h, 1 min and 1 s, rendered as "1 day 1 hour 1 minute " using the unit strings, with a
         * trailing space; the seconds are not shown.
         */
        public final String formatDurationLong(Context context, long durationMs) {
            long totalS;
            if (durationMs >= 0) {
                long toDays    = TimeUnit.MILLISECONDS.toDays(durationMs);
                long durationMs2 = durationMs - TimeUnit.DAYS.toMillis(toDays);
                long toHours   = TimeUnit.MILLISECONDS.toHours(durationMs2);
                durationMs2  = durationMs2 - TimeUnit.HOURS.toMillis(toHours);
                long toMinutes = TimeUnit.MILLISECONDS.toMinutes(durationMs2);
                durationMs2  = durationMs2 - TimeUnit.MINUTES.toMillis(toMinutes);
                totalS         = TimeUnit.MILLISECONDS.toSeconds(durationMs2);
                StringBuilder sb = new StringBuilder(64);
                if (toDays > 0) {
                    sb.append(toDays);
                    sb.append(" " + context.getResources().getString(R.string.day_unit) + " ");
                }
                // Hours are shown whenever days are shown, even if zero. For example, 86,460,000
                // ms gives "1 day 0 hour 1 minute ".
                if ((toDays > 0) || (toHours > 0)) {
                    sb.append(toHours);
                    sb.append(" " + context.getResources().getString(R.string.hour_unit) + " ");
                }
                sb.append(toMinutes);
                sb.append(" " + context.getResources().getString(R.string.minute_unit) + " ");
                return sb.toString();
            }
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        public final String formatDateSmart(Context context, long timeMs) {
            // The DateUtils flag 0x1 shows the time; 0x4 adds the year; 0x10 adds the date;
            // 0x10000 abbreviates the month.
            int flags = 0x1;
            Calendar today = Calendar.getInstance();
            // The Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, read for today
            // before the same calendar is moved to timeMs.
            int todayYear = today.get(1);
            int todayMonth = today.get(2);
            int todayDay = today.get(5);
            today.setTimeInMillis(timeMs);
            int year = today.get(1);
            if (todayYear != year) {
                flags = 0x5;
            }
            int month = today.get(2);
            int day = today.get(5);
            if (!(todayMonth == month && todayDay == day)) {
                // A time on the same month and day as today shows only the time. Any other day
                // shows the time, the date and an abbreviated month, and the year too when the
                // year differs.
                flags = 0x10000 | (flags | 0x10);
            }
            String formatDateTime = DateUtils.formatDateTime(context, timeMs, flags);
            return formatDateTime;
        }

        public final String formatDateTime(Context context, long timeMsUtc) {
            // 0x10014 shows the date and year with an abbreviated month, and no time.
            String formatDateTime = DateUtils.formatDateTime(context, timeMsUtc, 0x10014);
            return formatDateTime;
        }

        public final String formatFullDate(Context context, long timeMsUtc) {
            SettingsStore.instance.isLegacyMode();
            // 0x95 shows the time, date and year using the 24-hour clock.
            String formatDateTime = DateUtils.formatDateTime(context, timeMsUtc, 0x95);
            return formatDateTime;
        }

        /**
         * Builds compact text such as "1h 2m" for 3,723,000 ms. Seconds appear only when days,
         * hours and minutes are all zero; for example, 45,000 ms gives "45s". Exactly one day
         * gives "1D-0h", because zero minutes are left out.
         */
        public final String formatCountdown(Context context, long durationMs) {
            if (durationMs >= 0) {
                long s, durationMs2;
                long days = TimeUnit.MILLISECONDS.toDays(durationMs);
                durationMs2 = durationMs - TimeUnit.DAYS.toMillis(days);
                long hours = TimeUnit.MILLISECONDS.toHours(durationMs2);
                durationMs2 = durationMs2 - TimeUnit.HOURS.toMillis(hours);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs2);
                durationMs2 = durationMs2 - TimeUnit.MINUTES.toMillis(minutes);
                s = TimeUnit.MILLISECONDS.toSeconds(durationMs2);
                StringBuilder builder = new StringBuilder(64);
                if (days > 0) {
                    builder.append(days);
                    builder.append("D-");
                }
                if ((days > 0) || (hours > 0)) {
                    builder.append(hours);
                    builder.append("h ");
                }
                if (minutes > 0) {
                    builder.append(minutes);
                    builder.append("m ");
                }
                if (days == 0 && hours == 0 && minutes == 0){
                    builder.append(s);
                    builder.append("s ");
                }
                // trim whitespace from both ends
                CharSequence text = builder.toString();
                // The loop moves start forward past leading whitespace, then moves end back past
                // trailing whitespace. The built text always ends with a space, which this
                // removes.
                int end = text.length() - 1;
                int start = 0;
                boolean startFound = false;
                while (start <= end) {
                    boolean whitespace = CharsKt.isWhitespace(text.charAt(!startFound ? start : end));
                    if (!startFound) {
                        if (!whitespace) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else {
                        if (!whitespace) {
                            break;
                        }
                        end--;
                    }
                }
                return text.subSequence(start, end + 1).toString();
            } else {
                throw new IllegalArgumentException("Duration must be greater than zero!");
            }
        }

        public final String formatDurationShort(Context context, long durationMs) {
            if (durationMs >= 0) {
                long days = TimeUnit.MILLISECONDS.toDays(durationMs);
                long durationMs2 = durationMs - TimeUnit.DAYS.toMillis(days);
                long hours = TimeUnit.MILLISECONDS.toHours(durationMs2);
                long durationMs3 = durationMs2 - TimeUnit.HOURS.toMillis(hours);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs3);
                long durationMs4 = durationMs3 - TimeUnit.MINUTES.toMillis(minutes);
                long s = TimeUnit.MILLISECONDS.toSeconds(durationMs4);
                StringBuilder builder = new StringBuilder(64);
                // Only the largest non-zero unit among days and hours is shown, otherwise minutes.
                // For example, 5,400,000 ms gives " 1 hour " with spaces on both sides, and 30,000
                // ms gives " 0 minute ".
                if (days > 0) {
                    builder.append(days);
                    builder.append(' ' + context.getResources().getString(R.string.day_unit) + ' ');
                } else if ((days > 0) || (hours > 0)) {
                    builder.append(hours);
                    builder.append(' ' + context.getResources().getString(R.string.hour_unit) + ' ');
                } else {
                    builder.append(minutes);
                    builder.append(' ' + context.getResources().getString(R.string.minute_unit) + ' ');
                }
                String it = builder.toString();
                return it;
            }
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        /**
         * Parses a yyyy-MM-dd day as midnight in the default time zone. A null parse result
         * returns -1, and a ParseException is rethrown unchecked.
         */
        public final long parseDayMillis(String day) {
            try {
                Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day);
                return parse != null ? parse.getTime() : -1;
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Default-argument bridge: when bit 2 of mask is set, fromTime becomes 0, which
         * nextScheduledTime treats as now.
         */
        public static Date nextScheduledTime$default(Companion companion, String str, long fromTime, int mask) {
            if ((mask & 2) != 0) {
                fromTime = 0;
            }
            return companion.nextScheduledTime(str, fromTime);
        }

        /**
         * Returns the next time matched by the schedule expression
         * @param expression schedule expression
         * @param fromTime time to start from; now when not positive
         * @return the next time, or the epoch on failure
         */
        public final Date nextScheduledTime(String expression, long fromTime) {
            if (expression == null) {
                return new Date(0);
            }
            try {
                // Only expressions that parse are cached. An invalid expression throws again on
                // every call and ends in the epoch return below.
                CronExpression cached = TimeUtils.schedules.get(expression);
                if (cached == null) {
                    cached = new CronExpression(expression);
                    TimeUtils.schedules.put(expression, cached);
                }
                CronExpression schedule = cached;
                Date next = schedule.getNextValidTimeAfter(fromTime > 0 ? new Date(fromTime) : new Date());
                if (next == null) {
                    // When nothing matches after fromTime, for example a schedule whose years are
                    // all past, the search restarts from the epoch. That can return a time earlier
                    // than fromTime.
                    next = schedule.getNextValidTimeAfter(new Date(0));
                }
                return next != null ? next : new Date(0);
            } catch (Exception e) {
                e.printStackTrace();
                return new Date(0);
            }
        }

        /**
         * nextCronDate, calculateNext and getNextDate are all the same call to nextScheduledTime.
         */
        public final Date nextCronDate(String expression, long fromTime) {
            return nextScheduledTime(expression, fromTime);
        }

        public final Date calculateNext(String expression, long fromTime) {
            return nextScheduledTime(expression, fromTime);
        }

        public final Date getNextDate(String expression, long fromTime) {
            return nextScheduledTime(expression, fromTime);
        }

        public final long dayStartMillis(String day) {
            return parseDayMillis(day);
        }

        public final long now() {
            return System.currentTimeMillis();
        }

        public final String formatRelative(Context context, long timeMs) {
            return formatDateSmart(context, timeMs);
        }

        public final String formatCronTime(Context context, long timeMs) {
            return formatDateSmart(context, timeMs);
        }

        public final String formatTime(Context context, long timeMs) {
            return formatDateTime(context, timeMs);
        }

        public final long todayStartMillis() {
            Calendar today = Calendar.getInstance();
            // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; zeroing
            // them gives local midnight today.
            today.set(11, 0);
            today.set(12, 0);
            today.set(13, 0);
            today.set(14, 0);
            return today.getTimeInMillis();
        }

        public final String todayKey() {
            String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
            return format;
        }

        public final String currentHourKey() {
            long time = System.currentTimeMillis();
            // The hour is HH on a 24-hour clock, so the key changes once per hour.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.getDefault());
            return format.format(Long.valueOf(time));
        }

        // rethrows a checked exception without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
