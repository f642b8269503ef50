/*
 * Checks the shared activity stack: three activities are pushed, one call finishes those whose
 * class differs from the kept activity, and the survivors are then removed by hand. The stack is
 * one process-wide instance, so every count is measured against the size read before the test.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackManager2Test {

    /**
     * A distinct subclass, so one pushed activity has a class different from the kept one.
     */
    public static class OtherActivity extends Activity {
    }

    @Test
    public void pushRemoveAndFinishOthers() {
        ActivityStackManager2 stack = ActivityStackManager2.getInstance();
        int before = stack.getActivityCount();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity other = Robolectric.buildActivity(OtherActivity.class).create().get();
        Activity top = Robolectric.buildActivity(Activity.class).create().get();
        stack.pushActivity(first);
        stack.pushActivity(other);
        stack.pushActivity(top);
        assertSame(top, stack.getTopActivity());

        // Activities of the kept one's class stay; the others are finished and leave the stack.
        stack.finishOtherActivities(top);
        assertTrue(other.isFinishing());
        assertFalse(first.isFinishing());
        assertEquals(before + 2, stack.getActivityCount());

        // Removing the two survivors returns the singleton to its starting size, so later tests
        // see no leftovers.
        stack.removeActivity(top);
        stack.removeActivity(first);
        assertEquals(before, stack.getActivityCount());
    }
}
