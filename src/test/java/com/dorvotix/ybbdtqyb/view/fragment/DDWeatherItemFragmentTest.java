/*
 * Reloads the weather page by choosing the unit again in settings, then taps the voice button. It
 * checks that the text handed to speech contains the current-temperature phrase exactly once after
 * the reload.
 */
package com.dorvotix.ybbdtqyb.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorvotix.ybbdtqyb.AppDriver;
import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.view.ReturningUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class DDWeatherItemFragmentTest {

    @Test
    public void theSpokenWeatherTellsTheTemperatureOnceAfterAReload() throws Exception {
        Activity main = ReturningUser.mainScreen();
        // choosing the unit again reloads the page's weather
        main.findViewById(R.id.iv_set).performClick();
        Activity settings = AppDriver.next(main);
        settings.findViewById(R.id.rv_she).performClick();
        AppDriver.back(settings, main);
        AppDriver.run(2000);
        main.findViewById(R.id.iv_voice_tab).performClick();
        String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one still counts
        // the phrase when it ends the text. The spoken text doubles as the failure message.
        assertEquals(spoken, 1, spoken.split("现在气温", -1).length - 1);
    }
}
