/*
 * Checks ScrollChecker's up and down answers on a ScrollView whose 2000 px child sits in a 200 px
 * viewport, first from the scroll position alone and then with a delegate set. At offset 0
 * canScrollUp is true and canScrollDown false. At the last offset the two answers swap, and once a
 * delegate is set its answers replace both.
 */
package app.refresh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.refresh.listener.ScrollCheckable;

@RunWith(RobolectricTestRunner.class)
public class ScrollCheckerTest {

    @Test
    public void refreshOnlyAtTheTopUnlessADelegateDecides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView scroll = new ScrollView(activity);
        View tall = new View(activity);
        tall.setMinimumHeight(2000);
        scroll.addView(tall);
        activity.setContentView(scroll);
        // Measuring and laying out at 100 by 200 gives the view a real scroll range: 2000 minus
        // 200 leaves 1800 px, the offset used below.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 200);

        ScrollChecker checker = new ScrollChecker();
        assertTrue(checker.canScrollUp(scroll));
        assertFalse(checker.canScrollDown(scroll));
        // 1800 is the largest offset, the bottom of the content.
        scroll.scrollTo(0, 1800);
        assertFalse(checker.canScrollUp(scroll));
        assertTrue(checker.canScrollDown(scroll));

        // The delegate's answers win even where they contradict the scroll position: at 1800 the
        // checker now reports up true and down false.
        checker.delegate = new ScrollCheckable() {
            @Override
            public boolean canScrollUp(View view) {
                return true;
            }

            @Override
            public boolean canScrollDown(View view) {
                return false;
            }
        };
        assertTrue(checker.canScrollUp(scroll));
        assertFalse(checker.canScrollDown(scroll));
    }
}
