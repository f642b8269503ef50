/*
 * Checks what a click on a search result does. The picked city goes to the front of the saved city
 * list that CacheHelper stores, the list stays at ten entries, the pick is stored as lastLocation
 * and the activity finishes.
 */
package com.dorvotix.ybbdtqyb.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvotix.ybbdtqyb.bean.tq.CityBeanList;
import com.dorvotix.ybbdtqyb.bean.tq.TZCityBean;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;
import com.dorvotix.ybbdtqyb.view.ui.DDSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CitySearchAdapterTest {

    /**
     * Builds a city with the given id and name and a fixed admin area and country.
     */
    private static TZCityBean city(String id, String name) {
        TZCityBean bean = new TZCityBean();
        bean.setCityId(id);
        bean.setCityName(name);
        bean.setAdminArea("北京");
        bean.setCnty("中国");
        return bean;
    }

    @Test
    public void aPickGoesFirstAndTheListKeepsTenCities() {
        DDSearchActivity activity = Robolectric.buildActivity(DDSearchActivity.class).setup().get();
        List<TZCityBean> saved = new ArrayList<>();
        // Ten saved cities, CN100 to CN109, fill the list before the pick.
        for (int i = 0; i < 10; i++) saved.add(city("CN10" + i, "区" + i + "-市"));
        CityBeanList list = new CityBeanList();
        list.setCityBeans(saved);
        CacheHelper.saveObject(activity, "cityBean", list);

        CitySearchAdapter adapter = new CitySearchAdapter(activity,
                Collections.singletonList(city("CN200", "海淀-北京")), "海淀", true);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Row 0 is bound to the single result city before the click.
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();

        List<TZCityBean> after = CacheHelper.getObject(activity, "cityBean", CityBeanList.class).getCityBeans();
        assertEquals(10, after.size());
        assertEquals("CN200", after.get(0).getCityId());
        // CN108 in last place shows that the old list shifted down by one and that its tail,
        // CN109, was dropped to keep ten entries.
        assertEquals("CN108", after.get(9).getCityId());
        assertEquals("CN200", CacheHelper.getString(activity, "lastLocation", ""));
        assertTrue(activity.isFinishing());
    }
}
