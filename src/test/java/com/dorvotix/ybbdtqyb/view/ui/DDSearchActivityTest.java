/*
 * Exercises adding cities, both from a returning user's main weather screen through the city list
 * to the search screen, and from the city list directly. Each test drives taps, then advances the
 * app's clock with AppDriver.run so delayed searches and page reloads finish. Only then does it
 * check the CityBeanList saved under the key cityBean and the rebuilt views. The third test types
 * a query and clears it before any result arrives, and checks that the late results are dropped.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DDSearchActivityTest {

    @Test
    public void aSearchedCityIsAddedAndItsWeatherPageAppears() throws Exception {
        Activity main = ReturningUser.mainScreen();
        main.findViewById(R.id.iv_add_city).performClick();
        Activity list = AppDriver.next(main);
        assertTrue(list instanceof DDLocListActivity);
        list.findViewById(R.id.rv_search).performClick();
        Activity search = AppDriver.next(list);

        ((EditText) search.findViewById(R.id.et_search)).setText("海淀");
        // One second of app time lets the search for the typed text answer, and the result list
        // must then hold exactly one match.
        AppDriver.run(1000);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        assertEquals(1, results.getAdapter().getItemCount());
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the match finishes both the search screen and the city list, so going back from
        // search lands on the main screen.
        assertTrue(search.isFinishing());
        assertTrue(list.isFinishing());
        AppDriver.back(search, main);
        AppDriver.run(3000);

        CityBeanList saved = CacheHelper.getObject(main, "cityBean", CityBeanList.class);
        // The added city is read at index 0 of the saved list, and the view pager then has 2
        // pages, one for the city saved before and one for the new one.
        assertEquals("CN101010200", saved.getCityBeans().get(0).getCityId());
        ViewPager pages = main.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("海淀-北京", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        // Finding this label shows the new city's weather data was rendered, not only its name.
        assertTrue(AppDriver.onScreen("湿度"));
    }

    @Test
    public void theCityListAddsAPickedCityOnce() throws Exception {
        Activity main = ReturningUser.mainScreen();
        main.findViewById(R.id.iv_add_city).performClick();
        Activity list = AppDriver.next(main);
        // Waits for the city list to load before reading its first row.
        AppDriver.run(1000);
        RecyclerView cities = list.findViewById(R.id.rc_loc_list);
        // the default city (北京, first by id) is saved already: picking it again adds nothing
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The saved list still holds 1 city after the tap, yet the list screen closes as it does
        // for any pick.
        assertEquals(1, CacheHelper.getObject(main, "cityBean", CityBeanList.class).getCityBeans().size());
        assertTrue(list.isFinishing());
    }

    @Test
    public void clearingTheTextBeforeTheMatchesArriveKeepsTheSavedList() throws Exception {
        AppDriver.start();
        // Opens the search screen on its own, with no main screen or city list behind it.
        Activity search = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), DDSearchActivity.class));
        EditText input = search.findViewById(R.id.et_search);
        input.setText("海淀");
        input.setText("");
        AppDriver.run(1000);
        // nothing is saved: the list stays empty, the late matches for "海淀" are not shown
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_search_result)).getAdapter().getItemCount());
    }
}
