/*
 * Checks whether a timestamp falls on the current date, using the default time zone.
 */
package com.elsavia.util;

import java.util.Calendar;

/**
 * 时间工具
 */
public final class TimeUtil {

    /**
     * 时间戳是否在今天 (本地时区)
     */
    public static boolean isToday(long ms) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        // Year and day-of-year are compared together, so the same day number in another year does
        // not match; e.g. day 100 of two different years differs.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
