package com.dorvotix.ybbdtqyb.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.dorvotix.ybbdtqyb.AppDriver;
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

        bottomNav.setSelectedItemId(2);
        AppDriver.run(500);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(3);
        AppDriver.run(500);
        assertEquals(4, bottomNav.getSelectedItemId());
    }
}
