/*
 * Checks that AppSettings and SPUtils values survive a simulated process restart and that keys
 * never written read as their defaults. TestPrefs.restart runs before each test and again
 * mid-test, dropping the cached preference objects so that reads go back to storage.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Before
    public void freshProcess() throws Exception {
        TestPrefs.restart();
    }

    @Test
    public void storedFlagsReadBackAfterRestart() throws Exception {
        AppSettings.setIsFirstTime(false);
        AppSettings.setIsCheckFlag(false);
        AppSettings.setDeviceId("C6C54B9C61B6");
        AppSettings.setIsShowAd("1");
        AppSettings.setFontSizeTimeTwo(1700000000000L);
        SPUtils.getInstance().putLong(SPUtils.KEY_SESSION_ID, 42L);

        // Restarting between the writes and the reads proves the values were stored, not just held
        // in the cached SPUtils instance.
        TestPrefs.restart();

        assertFalse(AppSettings.getIsFirstTime());
        assertFalse(AppSettings.getIsCheckFlag());
        assertEquals("C6C54B9C61B6", AppSettings.getDeviceId());
        assertEquals("1", AppSettings.getIsShowAdValue());
        assertEquals(Long.valueOf(1700000000000L), AppSettings.getFontSizeTimeTwo());
        assertEquals(42L, SPUtils.getInstance().getLong(SPUtils.KEY_SESSION_ID));
    }

    @Test
    public void unwrittenFlagsGiveTheirDefaults() {
        // App.onCreate writes the install time only while it reads back as "".
        assertEquals("", AppSettings.getApkInstallationTime());
        // Missing first-time and check flags both default to true, the font size to "0" and the
        // day time to 0.
        assertTrue(AppSettings.getIsFirstTime());
        assertTrue(AppSettings.getIsCheckFlag());
        assertEquals("0", AppSettings.getFontSize());
        assertEquals(0L, AppSettings.getToDayTime());
        assertFalse(SPUtils.getInstance().getBoolean(SPUtils.KEY_SPLASH_AD_LOADED, false));
    }
}
