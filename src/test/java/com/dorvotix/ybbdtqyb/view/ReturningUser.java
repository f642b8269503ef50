/*
 * Brings the app up as a user past first launch. Settings are marked not first time, with a device
 * id and no interstitial ad loaded, and then the splash is opened and followed until it hands
 * over.
 */
package com.dorvotix.ybbdtqyb.view;

import android.app.Activity;
import android.content.Intent;

import com.app.utils.AppConfig;
import com.app.utils.AppSettings;
import com.dorvotix.ybbdtqyb.AppDriver;
import com.dorvotix.ybbdtqyb.view.ui.DDSplashActivity;

import org.robolectric.RuntimeEnvironment;

/** The main screen as a returning user reaches it: launcher, splash, main with the default city. */
public final class ReturningUser {
    private ReturningUser() {
    }

    public static Activity mainScreen() throws Exception {
        AppDriver.start();
        AppSettings.setIsFirstTime(false);
        AppSettings.setDeviceId("device-1");
        AppConfig.INSTANCE.setInterstitialAdLoaded(false);
        Activity splash = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), DDSplashActivity.class));
        Activity main = AppDriver.follow(splash, 15000);
        // Any activity other than the main screen fails the caller, with that activity named in
        // the message.
        if (!(main instanceof DDMainActivity)) throw new AssertionError("splash ended on " + main);
        return main;
    }
}
