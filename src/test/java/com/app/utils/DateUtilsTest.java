/*
 * Checks that DateUtils parses "yyyy-MM-dd HH:mm:ss" text in the default zone, gives Chinese short
 * weekday names, and falls back to the current time for any other format.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

    @Test
    public void parsesTimeAndNamesWeekdays() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the millisecond field, so the parsed value can match exactly.
        c.clear();
        c.set(2024, Calendar.MARCH, 5, 8, 30, 0);
        assertEquals(c.getTimeInMillis(), DateUtils.INSTANCE.parseTimeMillis("2024-03-05 08:30:00"));
        assertEquals("周二", DateUtils.INSTANCE.getWeekdayName(c.getTimeInMillis()));
        c.add(Calendar.DAY_OF_MONTH, 4);
        assertEquals("周六", DateUtils.INSTANCE.getWeekdayName(c.getTimeInMillis()));
    }

    @Test
    public void unparsableTimeGivesNow() {
        long before = System.currentTimeMillis();
        long parsed = DateUtils.INSTANCE.parseTimeMillis("05/03/2024");
        assertTrue(parsed >= before && parsed <= System.currentTimeMillis());
    }
}
