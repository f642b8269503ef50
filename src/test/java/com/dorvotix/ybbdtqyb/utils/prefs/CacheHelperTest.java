/*
 * Saves a one-city list through the cache helper, then checks it twice: as the raw string in the
 * shared preferences file and as an object read back. Before the save, the test expects load to
 * return null for the key.
 */
package com.dorvotix.ybbdtqyb.utils.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvotix.ybbdtqyb.bean.tq.CityBeanList;
import com.dorvotix.ybbdtqyb.bean.tq.TZCityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CacheHelperTest {

    @Test
    public void citiesAreStoredAsJsonUnderTheirKey() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(CacheHelper.load(context, "cityBean", CityBeanList.class));
        TZCityBean city = new TZCityBean();
        city.setCityId("CN101010100");
        CityBeanList list = new CityBeanList();
        list.setCityBeans(Collections.singletonList(city));

        CacheHelper.saveObject(context, "cityBean", list);

        // The splash reads the raw string from the same file to see whether a city is saved.
        String raw = context.getSharedPreferences(CacheHelper.PREFS_NAME, 0).getString("cityBean", "");
        assertTrue(raw.contains("CN101010100"));
        // readObject must parse the stored string back into a list whose first entry keeps the
        // same city id.
        assertEquals("CN101010100",
                CacheHelper.readObject(context, "cityBean", CityBeanList.class).getCityBeans().get(0).getCityId());
    }
}
