/*
 * Checks that CalendarAdapter.daysBetween counts calendar days, not elapsed 24-hour blocks, over a
 * span in which the clocks go forward.
 */
package com.dorvotix.ybbdtqyb.adapter;

import static org.junit.Assert.assertEquals;

import com.dorvotix.ybbdtqyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    @Test
    public void countsWholeDaysAcrossTheSpringClockChange() {
        // The default zone is process-wide, so it is restored in finally for later tests.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Calendar from = Calendar.getInstance();
            from.set(2024, Calendar.MARCH, 9, 12, 0, 0);
            Calendar to = Calendar.getInstance();
            // Noon to noon here is 71 hours. Dividing elapsed time by 24 hours would truncate that
            // to 2, not 3.
            to.set(2024, Calendar.MARCH, 12, 12, 0, 0);
            CalendarAdapter adapter = new CalendarAdapter(R.layout.item_public_vacation_child, new ArrayList<>());
            // 9 to 12 March are three calendar days, though one of them has 23 hours.
            assertEquals(3, adapter.daysBetween(from, to));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
