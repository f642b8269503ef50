/*
 * Checks the month-grid helpers, the day arithmetic and the Chinese lunar text of CalendarUtils,
 * using local calendars built by one helper.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtilsTest {

    /**
     * Months are zero-based as in Calendar, so month 2 means March. Minutes and seconds are
     * zeroed, but the millisecond field keeps the current time's value.
     */
    private static Calendar day(int year, int month, int dayOfMonth, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth, hour, 0, 0);
        return c;
    }

    @Test
    public void monthGrid() {
        CalendarUtils u = CalendarUtils.INSTANCE;
        assertEquals(29, u.getMaxDayOfMonth(2024, Calendar.FEBRUARY));
        assertEquals(28, u.getMaxDayOfMonth(2023, Calendar.FEBRUARY));
        // 2024-03-01 is a Friday: five leading cells in a Sunday-first week.
        assertEquals(5, u.getFirstWeekdayOffset(2024, Calendar.MARCH));
        // 2024-09-01 falls on a Sunday, the first column, so there are no leading cells.
        assertEquals(0, u.getFirstWeekdayOffset(2024, Calendar.SEPTEMBER));
        assertTrue(u.isSameDay(day(2024, 2, 5, 0), day(2024, 2, 5, 23)));
        assertFalse(u.isSameDay(day(2024, 2, 5, 0), day(2023, 2, 5, 0)));
        // 23:00 to 01:00 the next day is only two hours apart yet counts as one day, so calendar
        // dates are compared rather than elapsed 24-hour spans.
        assertEquals(1, u.daysBetween(day(2024, 2, 5, 23), day(2024, 2, 6, 1)));
    }

    @Test
    public void daysBetweenCountsTheDayClocksGoForward() {
        TimeZone saved = TimeZone.getDefault();
        // The default zone is swapped here and restored in finally, so the change cannot leak into
        // other tests. Noon to noon spans only 47 real hours: dividing by 24 hours would give 1,
        // but 2 is expected.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // 2024-03-31 has 23 hours in Berlin.
            assertEquals(2, CalendarUtils.INSTANCE.daysBetween(day(2024, Calendar.MARCH, 30, 12), day(2024, Calendar.APRIL, 1, 12)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void lunarTextOfGivenDates() {
        CalendarUtils u = CalendarUtils.INSTANCE;
        CalendarDay.DayInfo info = u.toCalendarDay(day(2024, Calendar.MARCH, 6, 12));
        assertEquals("星期三", info.getWeekday());
        assertEquals("甲辰", info.getYear());
        assertEquals("正月", info.getMonth());
        assertEquals("廿六", info.getDay());
        assertEquals("廿六", u.formatCalendarDay(day(2024, Calendar.MARCH, 6, 12)));
        // Spring Festival shows the month, a solar term shows its name.
        assertEquals("正月", u.formatCalendarDay(day(2024, Calendar.FEBRUARY, 10, 12)));
        assertEquals("惊蛰", u.formatCalendarDay(day(2024, Calendar.MARCH, 5, 12)));
    }
}
