/*
 * Static helpers that build Date values through a GregorianCalendar in the default time zone. Each
 * helper starts from either the current moment or a base date and overwrites only the named
 * fields. The class is abstract and holds only static methods.
 */
package de.veldalin.bosch.toolbox2.rapport.database.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class DateUtil {

    public static Calendar getCalendar(Date baseDate) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(baseDate);
        return calendar;
    }

    public static Date getDate(Calendar calendar) {
        return calendar.getTime();
    }

    public static Date newDate(int hour, int minutes) {
        return newDate(null, hour, minutes);
    }

    /**
     * With a null base the current moment is used, and its seconds and milliseconds are kept, not
     * zeroed.
     */
    public static Date newDate(Date baseDate, int hour, int minutes) {
        Calendar calendar = new GregorianCalendar();
        if (baseDate != null) {
            calendar.setTime(baseDate);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    public static Date newDate(int year, int month, int date) {
        return newDate(null, year, month, date);
    }

    /**
     * Month is zero-based as in Calendar, so 0 is January, and the check runs only when assertions
     * are enabled. The calendar is lenient, so day 31 of month 3 rolls over to May 1.
     */
    public static Date newDate(Date baseDate, int year, int month, int date) {
        checkMonth(month);
        Calendar calendar = new GregorianCalendar();
        if (baseDate != null) {
            calendar.setTime(baseDate);
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        return calendar.getTime();
    }

    private static void checkMonth(int month) {
        assert month >= 0 && month <= 11;
    }
}
