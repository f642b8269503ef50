/*
 * Tests the splash screen's two starting paths. On a first run an AgreementDialog is shown, and
 * accepting it clears the first-run flag. For a returning user with a device id, the launch is
 * followed through to DDMainActivity. setUp resets the shared AppSettings store and the
 * interstitial-loaded flag before each test. The returning-user tests check which city list ends
 * up saved under cityBean: the default city when none was saved, or an earlier saved list left as
 * it is.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.app.utils.AppConfig;
import com.app.utils.AppSettings;
import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.AppDriver;
import com.dorvotix.ybbdtqyb.bean.tq.CityBeanList;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;
import com.dorvotix.ybbdtqyb.view.DDMainActivity;
import com.dorvotix.ybbdtqyb.view.dialog.AgreementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DDSplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // The app's settings helpers keep one store for the whole run: each test starts as a first run.
        AppSettings.setIsFirstTime(true);
        AppSettings.setDeviceId("");
        AppConfig.INSTANCE.setInterstitialAdLoaded(false);
    }

    /**
     * Opens the splash through AppDriver with an explicit intent that carries no extras.
     */
    private Activity launch() {
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), DDSplashActivity.class));
    }

    @Test
    public void firstRunShowsTheAgreementDialog() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void acceptingTheAgreementEndsTheFirstRun() throws Exception {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_go_home).performClick();
        // Half a second of app time lets the dialog's dismissal and the flag write run before they
        // are checked.
        AppDriver.run(500);
        assertFalse(dialog.isShowing());
        assertFalse(AppSettings.getIsFirstTime());
    }

    @Test
    public void returningUserReachesTheMainScreenWithTheDefaultCitysWeather() throws Exception {
        AppSettings.setIsFirstTime(false);
        AppSettings.setDeviceId("device-1");
        // AppDriver.follow is given 15000 ms of app time from the splash and must end on
        // DDMainActivity.
        Activity shown = AppDriver.follow(launch(), 15000);
        assertTrue(shown instanceof DDMainActivity);
        CityBeanList saved = CacheHelper.getObject(shown, "cityBean", CityBeanList.class);
        assertEquals("CN101010100", saved.getCityBeans().get(0).getCityId());
        assertEquals("北京", ((TextView) shown.findViewById(R.id.tv_location)).getText().toString());
        String temp = ((TextView) shown.findViewById(R.id.tv_today_tmp)).getText().toString();
        // The temperature is matched by pattern because the value varies: an optional minus sign,
        // digits, then the degree sign, as in -3° or 25°.
        assertTrue(temp, temp.matches("-?\\d+°"));
    }

    @Test
    public void aSavedCityListIsKeptWithoutTheDefaultCity() throws Exception {
        AppSettings.setIsFirstTime(false);
        AppSettings.setDeviceId("device-1");
        CityBeanList list = new CityBeanList();
        com.dorvotix.ybbdtqyb.bean.tq.TZCityBean city = new com.dorvotix.ybbdtqyb.bean.tq.TZCityBean();
        city.setCityId("CN101020100");
        city.setCityName("上海");
        list.setCityBeans(new java.util.ArrayList<>(java.util.Collections.singletonList(city)));
        // Saved before launch, so the splash finds a city list already present under cityBean.
        CacheHelper.putObject(RuntimeEnvironment.getApplication(), "cityBean", list);
        Activity shown = AppDriver.follow(launch(), 15000);
        CityBeanList saved = CacheHelper.getObject(shown, "cityBean", CityBeanList.class);
        // A size of 1 shows the default city was not added next to 上海.
        assertEquals(1, saved.getCityBeans().size());
        assertEquals("上海", ((TextView) shown.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void aWhiteListedReturningUserReachesTheMainScreen() throws Exception {
        AppSettings.setIsFirstTime(false);
        AppSettings.setDeviceId("device-1");
        // ads are asked for (check flag off), but the white-list state skips them
        AppSettings.setIsCheckFlag(false);
        AppSettings.setIsWhiteListState("2");
        try {
            assertTrue(AppDriver.follow(launch(), 15000) instanceof DDMainActivity);
        } finally {
            AppSettings.setIsWhiteListState("");
            AppSettings.setIsCheckFlag(true);
        }
    }
}
