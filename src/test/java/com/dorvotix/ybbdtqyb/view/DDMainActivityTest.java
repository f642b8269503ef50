/*
 * Reaches the main screen as a returning user. It checks that the bottom tabs and the pager follow
 * each other, that the back key asks before leaving, and that a launch with a page index opens on
 * that page.
 */
package com.dorvotix.ybbdtqyb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorvotix.ybbdtqyb.AppDriver;
import com.app.utils.AppConfig;
import com.dorvotix.ybbdtqyb.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DDMainActivityTest {

    @Test
    public void tabsSwitchThePagesBothWays() throws Exception {
        Activity main = ReturningUser.mainScreen();
        BottomNavigationView bottomNav = main.findViewById(R.id.bottomNav);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, bottomNav.getMenu().size());

        // Item id 2 shows page 1, and page 3 below selects item 4: item ids run one ahead of page
        // indexes in both directions.
        bottomNav.setSelectedItemId(2);
        AppDriver.run(500);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(3);
        AppDriver.run(500);
        assertEquals(4, bottomNav.getSelectedItemId());
    }

    /**
     * Returns the first shown TextView under the decor view whose text equals the label exactly,
     * and fails the test when none matches.
     */
    private static View button(Activity activity, String text) {
        for (TextView view : AppDriver.texts(activity.getWindow().getDecorView())) {
            if (text.contentEquals(view.getText()) && AppDriver.shown(view)) return view;
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void backKeyAsksBeforeLeaving() throws Exception {
        Activity main = ReturningUser.mainScreen();
        // The flag lives on a shared singleton, so the finally block clears it even when an assert
        // fails.
        AppConfig.INSTANCE.setDrawAdLoaded(true);
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AppDriver.run(200);
            button(main, "取消").performClick();
            // Cancel must keep the task in front and close the prompt; only exit, on the second
            // prompt, moves the task to back.
            assertFalse(shadowOf(main).isTaskMovedToBack());
            assertFalse(AppDriver.onScreen("确定要退出吗？"));

            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AppDriver.run(200);
            button(main, "退出").performClick();
            assertTrue(shadowOf(main).isTaskMovedToBack());
        } finally {
            AppConfig.INSTANCE.setDrawAdLoaded(false);
        }
    }

    @Test
    public void opensOnThePageItIsStartedWith() throws Exception {
        Activity main = ReturningUser.mainScreen();
        // Page 2 pairs with item id 3, the same one-ahead mapping the tabs use.
        DDMainActivity.Launcher.startActivity(main, 2);
        Activity almanac = AppDriver.next(main);
        assertEquals(2, ((ViewPager) almanac.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(3, ((BottomNavigationView) almanac.findViewById(R.id.bottomNav)).getSelectedItemId());
    }
}
