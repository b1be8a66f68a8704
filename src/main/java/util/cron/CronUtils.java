/*
 * Wraps a Quartz CronExpression. The constructor parses once and throws ParseException on bad
 * syntax, and getNextValidTime asks for the first fire time strictly after the given date. The two
 * static checks validate a string without building an instance.
 */
package util.cron;

import java.text.ParseException;
import java.util.Date;

import org.quartz.CronExpression;

/**
 * The Quartz cron expression under the names its callers use (CronPicker, DataRepository).
 */
public final class CronUtils {

    private final CronExpression expression;

    public CronUtils(String cron) throws ParseException {
        this.expression = new CronExpression(cron);
    }

    public Date getNextValidTime(Date from) {
        // Quartz returns null when no later time exists, for example for an expression whose only
        // year has passed.
        return expression.getNextValidTimeAfter(from);
    }

    public static boolean isValid(String cron) {
        return CronExpression.isValidExpression(cron);
    }

    public static boolean isValidCron(String cron) {
        return CronExpression.isValidExpression(cron);
    }
}
