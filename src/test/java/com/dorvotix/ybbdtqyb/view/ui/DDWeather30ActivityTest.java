/*
 * Opens the long forecast from a returning user's main weather page. After two seconds of app time
 * for loading, it checks that the forecast's rv_forecast list holds more rows than the main page's
 * list of the same id.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvotix.ybbdtqyb.AppDriver;
import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.view.ReturningUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DDWeather30ActivityTest {

    @Test
    public void theLongForecastListsItsDays() throws Exception {
        Activity main = ReturningUser.mainScreen();
        main.findViewById(R.id.tv_forecast_more).performClick();
        Activity forecast = AppDriver.next(main);
        assertTrue(forecast instanceof DDWeather30Activity);
        AppDriver.run(2000);
        // Both lists share the id rv_forecast, so each one is looked up in its own activity.
        RecyclerView days = forecast.findViewById(R.id.rv_forecast);
        RecyclerView week = main.findViewById(R.id.rv_forecast);
        // more days than the weather page's own short forecast
        assertTrue(days.getAdapter().getItemCount() > week.getAdapter().getItemCount());
    }
}
