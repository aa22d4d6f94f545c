package com.talrirex.minenavi.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date comparisons in the device's time zone.
 */
public class DateUtils {

    /**
     * Whether both dates fall in the same hour of the same day.
     */
    public static boolean sameDateHour(Date date1, Date date2) {
        Calendar c1 = toCalendar(date1);
        Calendar c2 = toCalendar(date2);
        return sameDate(c1, c2) && c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Whether both dates fall on the same day.
     */
    public static boolean sameDate(Date date1, Date date2) {
        return sameDate(toCalendar(date1), toCalendar(date2));
    }

    /**
     * Year plus day of year pins down one calendar day, so month and day of month need no separate
     * check.
     */
    private static boolean sameDate(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    private static Calendar toCalendar(Date date) {
        // A fresh instance per call, so the device's current default time zone is always the one
        // used.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
