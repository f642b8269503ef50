/*
 * Drives the ad and config manager through its callback and event paths with no request able to go
 * out. One shared callback records each success payload, or the string "failure", in a single
 * list. A subscriber on the default EventBus collects each VideoEvent. Preferences are reset
 * before each test, so data stored by one test cannot serve another. The last test stores a
 * placement list and checks how init spreads its unit ids over the AppConfig fields.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorvotix.ybbdtqyb.bean.AdIdBean;
import com.dorvotix.ybbdtqyb.bean.CalendarDataBean;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import event.VideoEvent;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<Object> results = new ArrayList<>();
    private final List<VideoEvent> installs = new ArrayList<>();

    private final AdManager.ResultCallback callback = new AdManager.ResultCallback() {
        @Override
        public void onSuccess(Object data) {
            results.add(data);
        }

        @Override
        public void onFailure() {
            results.add("failure");
        }
    };

    @Subscribe
    public void onInstall(VideoEvent event) {
        installs.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestPrefs.restart();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps events from later tests away from this finished instance on the
        // shared default bus.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void unsendableRequestEndsInTheCallersFailurePath() {
        // AppApiClient's key literal does not parse, so the request throws before it is sent.
        AdManager.INSTANCE.fetchCalendarConfig(callback);
        AdManager.INSTANCE.fetchConfig(callback);
        AdManager.INSTANCE.fetchData("2024/03", callback);
        assertEquals(Arrays.asList("failure", "failure", "failure"), results);
    }

    @Test
    public void storedMonthIsServedWithoutARequest() {
        CalendarDataBean march = new CalendarDataBean();
        AppSettings.setCalendarYearMonthDayData(new Gson().toJson(Collections.singletonMap("2024/03", march)));
        // A request cannot be sent here, as the first test shows, so a CalendarDataBean success
        // proves the month came from the stored JSON map keyed by "2024/03".
        AdManager.INSTANCE.fetchData("2024/03", callback);
        assertEquals(1, results.size());
        assertEquals(CalendarDataBean.class, results.get(0).getClass());
    }

    @Test
    public void unsentInstallTellsTheSplashWithAFailedVideoEvent() {
        // The activity is built but not created; with the install report unsent, showAd posts a
        // VideoEvent that is not loading and carries the requested type 2.
        AdManager.INSTANCE.showAd(Robolectric.buildActivity(android.app.Activity.class).get(), 2);
        assertEquals(1, installs.size());
        assertFalse(installs.get(0).isLoading());
        assertEquals(2, installs.get(0).getType());
    }

    @Test
    public void placementListFillsTheAdSlotsAndComesBackAtStart() {
        AppInitHelper.INSTANCE.savePlacementList(Arrays.asList(
                unit("xinxiliu", 101), unit("kaiping", 201), unit("xinxiliu", 102), unit("jilivoid", 301)));
        // Both fields are cleared first, so the asserted values can only come from this init.
        AppConfig.mediaUrl = "";
        AppConfig.pageTitle = "";

        AppInitHelper.INSTANCE.init();

        // The shared app_id 9 becomes the device id, and the two units of one type fill mediaUrl
        // and pageTitle in list order (101, then 102). sessionId stays empty because no unit maps
        // to it.
        assertEquals("9", AppConfig.deviceId);
        assertEquals("101", AppConfig.mediaUrl);
        assertEquals("102", AppConfig.pageTitle);
        assertEquals("301", AppConfig.networkType);
        assertEquals("201", AppConfig.deepLinkUrl);
        assertEquals("", AppConfig.sessionId);
    }

    /**
     * Builds one placement unit; every unit shares app_id 9.
     */
    private static AdIdBean unit(String type, long id) {
        AdIdBean bean = new AdIdBean();
        bean.ad_unit_type = type;
        bean.ad_unit_id = id;
        bean.app_id = 9L;
        return bean;
    }
}
