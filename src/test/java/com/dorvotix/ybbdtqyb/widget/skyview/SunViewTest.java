/*
 * Checks how SunView in moon mode turns a rise time, a set time and the current time into its
 * progress field, which is read by reflection.
 */
package com.dorvotix.ybbdtqyb.widget.skyview;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SunViewTest {
    private static float progress(SunView view) throws Exception {
        Field field = SunView.class.getDeclaredField("progress");
        field.setAccessible(true);
        return field.getFloat(view);
    }

    @Test
    public void theMoonMovesOnAfterMidnightAndStopsAtMoonset() throws Exception {
        SunView view = new SunView(RuntimeEnvironment.getApplication());
        view.setSunMode(false, Color.WHITE, Color.WHITE);
        // 20:00 to 05:00 is 540 minutes; 02:00 is 360 of them.
        view.setTimes("20:00", "05:00", "02:00");
        // 360 / 540 = 0.666…, yet 0.67 is expected within 1e-6, so the stored value has to be
        // rounded to two decimals for this to pass.
        assertEquals(0.67f, progress(view), 1e-6f);
        view.setTimes("20:00", "05:00", "05:30");
        // A current time after the 05:00 set time gives progress 0.
        assertEquals(0f, progress(view), 1e-6f);
    }
}
