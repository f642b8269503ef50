/*
 * Builds a ShimmerLayout in code, with no XML attributes, and checks that setRippleColor sets the
 * color of its ripplePaint field, which the test reads directly from the same package.
 */
package com.dorvotix.ybbdtqyb.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShimmerLayoutTest {
    @Test
    public void aLayoutMadeInCodeTakesARippleColor() {
        ShimmerLayout layout = new ShimmerLayout(RuntimeEnvironment.getApplication());
        layout.setRippleColor(Color.RED);
        assertEquals(Color.RED, layout.ripplePaint.getColor());
    }
}
