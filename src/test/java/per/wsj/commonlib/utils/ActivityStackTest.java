/*
 * Pushes two activities onto the shared ActivityStack and checks that finishing one from the top
 * finishes only the last one pushed.
 */
package per.wsj.commonlib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Test
    public void finishTopActivitiesFinishesTheLastPushed() {
        ActivityStack stack = ActivityStack.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity top = Robolectric.buildActivity(Activity.class).create().get();
        stack.pushActivity(first);
        stack.pushActivity(top);

        stack.finishTopActivities(1);
        assertTrue(top.isFinishing());
        assertFalse(first.isFinishing());
        // The stack is a shared instance, so first is removed here to keep it from lingering into
        // other tests.
        stack.removeActivity(first);
    }
}
