/*
 * Checks the TimeUtils day tests and formatting against the local clock. isToday compares calendar
 * dates, isOlderThanOneDay compares elapsed time with 24 hours, and dates print as year-month-day.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class TimeUtilsTest {
    /**
     * One hour in milliseconds, used to place times an hour either side of the 24-hour limit.
     */
    private static final long HOUR = 60L * 60 * 1000;

    @Test
    public void isTodayTakesTheCalendarDayNotTheLast24Hours() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertTrue(TimeUtils.INSTANCE.isToday(System.currentTimeMillis()));
        assertTrue(TimeUtils.INSTANCE.isToday(midnight.getTimeInMillis()));
        // One millisecond before local midnight already belongs to yesterday, even though it is
        // well within 24 hours.
        assertFalse(TimeUtils.INSTANCE.isToday(midnight.getTimeInMillis() - 1));
        assertFalse(TimeUtils.INSTANCE.isToday(0L));
    }

    @Test
    public void olderThanOneDayIsMoreThan24HoursAgo() {
        long now = System.currentTimeMillis();
        assertTrue(TimeUtils.INSTANCE.isOlderThanOneDay(now - 25 * HOUR));
        assertFalse(TimeUtils.INSTANCE.isOlderThanOneDay(now - 23 * HOUR));
        // A time never stored reads as 0 (AppSettings.getFontSizeTimeTwo), so the font size resets.
        assertTrue(TimeUtils.INSTANCE.isOlderThanOneDay(0L));
    }

    @Test
    public void formattedDateIsYearMonthDay() {
        Calendar day = Calendar.getInstance();
        // A time a minute before midnight still formats to its own date.
        day.set(2024, Calendar.MARCH, 5, 23, 59);
        assertEquals("2024-03-05", TimeUtils.INSTANCE.getFormatedDateTime(day.getTimeInMillis()));
    }
}
