/*
 * Adds a second city to a returning user's cached lists, then removes the first one on the city
 * control screen reached through settings. It checks that the screen's list, the list cached under
 * cityBeanEn and the weather pager all drop to the remaining city.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvotix.ybbdtqyb.AppDriver;
import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.bean.tq.CityBeanList;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;
import com.dorvotix.ybbdtqyb.view.ReturningUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DDControlCityActivityTest {

    @Test
    public void aRemovedCityLeavesBothListsAndTheWeatherTab() throws Exception {
        Activity main = ReturningUser.mainScreen();
        // The list cached under cityBean is extended and the same object is written under both
        // keys, so both hold the same entries with the added city last.
        CityBeanList two = CacheHelper.getObject(main, "cityBean", CityBeanList.class);
        com.dorvotix.ybbdtqyb.bean.tq.TZCityBean shanghai = new com.dorvotix.ybbdtqyb.bean.tq.TZCityBean();
        shanghai.setCityId("CN101020100");
        shanghai.setCityName("上海");
        two.getCityBeans().add(shanghai);
        CacheHelper.putObject(main, "cityBean", two);
        CacheHelper.putObject(main, "cityBeanEn", two);

        main.findViewById(R.id.iv_set).performClick();
        Activity settings = AppDriver.next(main);
        settings.findViewById(R.id.rv_control).performClick();
        Activity control = AppDriver.next(settings);
        RecyclerView cities = control.findViewById(R.id.rv_city);
        AppDriver.run(500);
        assertEquals(2, cities.getAdapter().getItemCount());
        // Clicking row 0 removes that city, which moves the added city to position 0 of the list
        // cached under cityBeanEn.
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.run(1000);

        assertEquals(1, cities.getAdapter().getItemCount());
        assertEquals("CN101020100", CacheHelper.getObject(main, "cityBeanEn", CityBeanList.class).getCityBeans().get(0).getCityId());
        ViewPager pages = main.findViewById(R.id.view_pager);
        assertEquals(1, pages.getAdapter().getCount());
    }
}
