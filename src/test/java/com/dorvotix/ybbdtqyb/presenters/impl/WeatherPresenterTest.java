/*
 * Drives WeatherPresenter against the StandIns servers and checks what reaches its
 * WeatherDataListener. Each listener method is recorded by Screen under a key, and tests wait for
 * keys instead of sleeping before they read the data. A null answer still counts as arrived, which
 * is how the error test sees failures. The last test stops the servers and expects answers cached
 * earlier.
 */
package com.dorvotix.ybbdtqyb.presenters.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvotix.ybbdtqyb.bean.air.AirNow;
import com.dorvotix.ybbdtqyb.bean.air.AirNowResponse;
import com.dorvotix.ybbdtqyb.bean.warning.Warning;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDaily;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherDailyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourly;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherHourlyResponse;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherNow;
import com.dorvotix.ybbdtqyb.bean.weather.WeatherNowResponse;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;
import com.weather.network.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.weather.WeatherDataListener;

@RunWith(RobolectricTestRunner.class)
public class WeatherPresenterTest {
    @Rule
    public StandIns standIns = new StandIns();

    private final Context context = RuntimeEnvironment.getApplication();
    private final Screen screen = new Screen();

    /** Keeps what each listener call received, as the weather page would show it. */
    private static class Screen implements WeatherDataListener {
        /**
         * Marks a null answer, since ConcurrentHashMap refuses null values; get turns it back into
         * null.
         */
        private static final Object NOTHING = new Object();
        private final Map<String, Object> received = new ConcurrentHashMap<>();

        private void put(String key, Object value) {
            received.put(key, value == null ? NOTHING : value);
        }

        /**
         * Returns once every named key has arrived, null answers included; the polling and any
         * time limit belong to StandIns.await.
         */
        void await(String... keys) {
            StandIns.await(() -> received.keySet().containsAll(Arrays.asList(keys)));
        }

        @SuppressWarnings("unchecked")
        <T> T get(String key) {
            Object value = received.get(key);
            return value == NOTHING ? null : (T) value;
        }

        void clear() {
            received.clear();
        }

        @Override public void onAirNow(AirNowResponse data) { put("air", data); }
        /**
         * The 30-day and 7-day answers share a type, so only the method that fires tells them
         * apart.
         */
        @Override public void onDailyWeather(WeatherDailyResponse data) { put("daily30", data); }
        @Override public void onWarning(Warning data) { put("warning", data); }
        @Override public void onDailyIndices(WeatherDailyResponse data) { put("daily7", data); }
        @Override public void onHourlyWeather(WeatherHourlyResponse data) { put("hourly", data); }
        @Override public void onNowWeather(WeatherNowResponse data) { put("now", data); }
    }

    /**
     * Starts all six loads for one city without waiting, so the answers land in screen in whatever
     * order they come.
     */
    private void loadAll(String cityId) {
        WeatherPresenter presenter = new WeatherPresenter(context, screen);
        presenter.loadNow(cityId);
        presenter.loadHourly(cityId);
        presenter.loadDailyWeather(cityId);
        presenter.loadIndex(cityId);
        presenter.loadWarning(cityId);
        presenter.loadDailyIndices(cityId);
    }

    @Test
    public void loadsNowHourlyDailyAirAndAlarmsOfACity() {
        loadAll("CN101010100");
        screen.await("now", "hourly", "daily7", "daily30", "air", "warning");

        WeatherNow now = screen.<WeatherNowResponse>get("now").getNow();
        assertTrue(now.getTemp().matches("-?\\d+"));
        assertTrue(Arrays.asList("101", "104").contains(now.getIcon()));
        assertEquals("2", now.getWindScale());
        assertEquals("西南风", now.getWindDir());
        assertEquals("18", now.getVis());

        List<WeatherHourly> hourly = screen.<WeatherHourlyResponse>get("hourly").getHourly();
        assertEquals(48, hourly.size());
        // Each hourly time is on the hour with a +08:00 offset, and the failure message shows the
        // actual value.
        assertTrue(hourly.get(0).getFxTime(), hourly.get(0).getFxTime().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:00\\+08:00"));

        List<WeatherDaily> week = screen.<WeatherDailyResponse>get("daily7").getDaily();
        assertEquals(7, week.size());
        WeatherDaily first = week.get(0);
        // The week starts yesterday in Asia/Shanghai time, so this holds whatever zone the test
        // machine is in.
        assertEquals(LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(1).toString(), first.getFxDate());
        assertEquals("9", first.getTempMax());
        assertEquals("-2", first.getTempMin());
        assertEquals("104", first.getIconDay());
        assertEquals("100", first.getIconNight());
        assertTrue(first.getSunrise().matches("\\d\\d:\\d\\d"));
        // The daily30 answer holds 8 days, not 30.
        assertEquals(8, screen.<WeatherDailyResponse>get("daily30").getDaily().size());

        AirNow air = screen.<AirNowResponse>get("air").getNow();
        assertEquals("63", air.getAqi());
        assertEquals("良", air.getCategory());
        assertEquals("45", air.getPm2p5());

        Warning warning = screen.get("warning");
        assertEquals("大风蓝色", warning.getTitle());
        assertTrue(warning.getText().startsWith("预计今天"));
    }

    @Test
    public void unknownCityReachesTheErrorListener() {
        // 101999999 is not in the city list; 余杭 (101210106) is, but the weather service does not know it
        for (String cityId : new String[]{"CN101999999", "CN101210106"}) {
            // Cleared each round so the awaits see only this city's answers.
            screen.clear();
            loadAll(cityId);
            // hourly is not waited for here, and each of the others must arrive as null.
            screen.await("now", "daily7", "daily30", "air", "warning");
            assertNull(screen.get("now"));
            assertNull(screen.get("daily7"));
            assertNull(screen.get("daily30"));
            assertNull(screen.get("air"));
            assertNull(screen.get("warning"));
        }
    }

    @Test
    public void stoppedServerFallsBackToTheLastGoodAnswer() {
        WeatherPresenter presenter = new WeatherPresenter(context, screen);
        presenter.loadNow("CN101020100");
        presenter.loadIndex("CN101020100");
        screen.await("now", "air");
        // The listener answers alone do not show that the cache is written, so this waits for both
        // cache entries before the servers go away.
        StandIns.await(() -> CacheHelper.loadCache(context, "airNow", AirNowResponse.class) != null
                && CacheHelper.loadCache(context, "weatherNow", WeatherNowResponse.class) != null);
        String shanghaiTemp = screen.<WeatherNowResponse>get("now").getNow().getTemp();

        // With the servers down, loads for a different city must come back from cache, so the
        // temperature is the first city's.
        standIns.stop();
        screen.clear();
        presenter.loadNow("CN101280101");
        presenter.loadIndex("CN101280101");
        screen.await("now", "air");
        assertEquals(shanghaiTemp, screen.<WeatherNowResponse>get("now").getNow().getTemp());
        assertEquals("112", screen.<AirNowResponse>get("air").getNow().getAqi());
    }
}
