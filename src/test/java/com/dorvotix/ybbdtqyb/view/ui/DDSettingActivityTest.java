/*
 * Checks that the settings screen saves language, temperature unit and text size, and that the
 * main weather page picks up each one. Under the zh-rCN qualifier the test first records the
 * page's title text, its title size and the Celsius temperature. It switches the unit alone and
 * checks the converted value. It then switches to English and large text, checking the stored
 * keys, the AppSettings fields and the label size before going back. The larger size reaches the
 * page only when it is rebuilt, which the test triggers by posting a LocateEvent.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorvotix.ybbdtqyb.AppDriver;
import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.utils.prefs.AppSettings;
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper;
import com.dorvotix.ybbdtqyb.view.ReturningUser;

import event.LocateEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DDSettingActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void languageUnitAndSizeAreSavedAndTheWeatherPageFollows() throws Exception {
        Activity main = ReturningUser.mainScreen();
        String title = text(main, R.id.tv_today_title);
        float titleSize = ((TextView) main.findViewById(R.id.tv_today_title)).getTextSize();
        int celsius = Integer.parseInt(text(main, R.id.tv_today_tmp).replace("°", ""));
        // The unit alone: the page reloads in Fahrenheit.
        main.findViewById(R.id.iv_set).performClick();
        Activity settings = AppDriver.next(main);
        settings.findViewById(R.id.rv_hua).performClick();
        AppDriver.back(settings, main);
        AppDriver.run(2000);
        // Worked example: 20 gives 20 * 9 / 5.0 + 32 = 68.0, shown as 68°; dividing by 5.0 keeps
        // the fraction, so 21 gives 69.8, which rounds to 70°.
        assertEquals(Math.round(celsius * 9 / 5.0 + 32) + "°", text(main, R.id.tv_today_tmp));

        main.findViewById(R.id.iv_set).performClick();
        settings = AppDriver.next(main);
        TextView label = settings.findViewById(R.id.tv_choose_lang);
        float labelSize = label.getTextSize();
        settings.findViewById(R.id.rv_english_language).performClick();
        settings.findViewById(R.id.rv_large).performClick();
        assertEquals("en", CacheHelper.getString(settings, "language", ""));
        assertEquals("hua", CacheHelper.getString(settings, "unit", ""));
        assertEquals("large", CacheHelper.getString(settings, "size", ""));
        assertEquals("large", AppSettings.fontSize);
        // Large means 1.1 times the earlier size on this screen: a 40 px label becomes 44 px,
        // checked within 0.5 px.
        assertEquals(labelSize * 11 / 10, label.getTextSize(), 0.5f);
        // the screen reads its resources again: English from now on
        settings.getResources();
        assertEquals("en", AppSettings.defaultLanguage);

        AppDriver.back(settings, main);
        AppDriver.run(2000);
        // The title must differ from the text recorded under Chinese and must equal the string
        // resource as it now resolves.
        assertTrue(!title.equals(text(main, R.id.tv_today_title)));
        assertEquals(main.getString(R.string.today_title), text(main, R.id.tv_today_title));
        // the larger text applies to the weather page as it is built again (here: its city list reloads)
        EventBus.getDefault().post(new LocateEvent(true));
        AppDriver.run(2000);
        TextView rebuilt = main.findViewById(R.id.tv_today_title);
        // (Android 14's font scaling is not linear: larger, by less than 10 % at this size)
        assertTrue(rebuilt.getTextSize() > titleSize);
    }
}
