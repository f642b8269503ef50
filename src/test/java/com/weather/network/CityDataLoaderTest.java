/*
 * Checks that CityDataLoader fetches the city list from the local server the StandIns rule starts,
 * and that CityDetail's static lookups find districts in it by area id and by name. loadCities
 * turns the asynchronous listener into a return value. Both callbacks write into one
 * AtomicReference, and StandIns.await idles the main looper until that reference is set. Each test
 * then queries the loaded CityDetail directly.
 */
package com.weather.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CityDataLoaderTest {
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Returns the loaded list or fails the test. The reference ends up holding either the
     * CityDetail from onSuccess or the Exception from onError, and the assertion message prints
     * whichever one arrived.
     */
    private static CityDetail loadCities() {
        AtomicReference<Object> result = new AtomicReference<>();
        CityDataLoader.loadCityData(new CityDataLoader.CityLoadListener() {
            @Override
            public void onSuccess(CityDetail city) {
                result.set(city);
            }

            @Override
            public void onError(Exception e) {
                result.set(e);
            }
        });
        StandIns.await(() -> result.get() != null);
        assertTrue("city list failed: " + result.get(), result.get() instanceof CityDetail);
        return (CityDetail) result.get();
    }

    private static List<String> areaIds(List<CityDetail.DistrictMatchResult> matches) {
        List<String> ids = new ArrayList<>();
        for (CityDetail.DistrictMatchResult match : matches) ids.add(match.districtData.getAREAID());
        return ids;
    }

    @Test
    public void cityListLoadsAndAnIdOrANameFindsItsCity() {
        CityDetail cities = loadCities();

        // The id is passed with a CN prefix and still resolves. The match's province, city and
        // district name all read 北京.
        CityDetail.DistrictMatchResult beijing = CityDetail.findByAreaId(cities, "CN101010100");
        assertEquals("北京", beijing.province);
        assertEquals("北京", beijing.city);
        assertEquals("北京", beijing.districtData.getNAMECN());
        assertEquals("[101010200]", areaIds(CityDetail.findDistrictMatches(cities, "海淀")).toString());
    }

    @Test
    public void nameSearchTriesExactThenWithoutSuffixThenPartOfTheName() {
        CityDetail cities = loadCities();

        // Traced results: 海淀区 still gives only 101010200, and 杭州市 gives two areas. The single
        // character 圳 gives 101280601. 拉萨 gives an empty list, and an unknown id gives null rather
        // than throwing.
        assertEquals("[101010200]", areaIds(CityDetail.findDistrictMatches(cities, "海淀区")).toString());
        List<String> hangzhou = areaIds(CityDetail.findDistrictMatches(cities, "杭州市"));
        assertEquals(2, hangzhou.size());
        assertTrue(hangzhou.contains("101210101") && hangzhou.contains("101210106"));
        assertEquals("[101280601]", areaIds(CityDetail.findDistrictMatches(cities, "圳")).toString());
        assertTrue(CityDetail.findDistrictMatches(cities, "拉萨").isEmpty());
        assertNull(CityDetail.findByAreaId(cities, "101999999"));
    }
}
