package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherDrawablesTest {

    @Test
    public void weatherCodeChoosesTheAnimation() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.dorvotix.rain.specialeffects.RainDrawable.class,
                WeatherDrawables.Companion.getWeatherDrawable(context, 305).getClass());
        assertEquals(com.example.calender.specialeffects.RainDrawable.class,
                WeatherDrawables.Companion.getWeatherDrawable(context, 402).getClass());
        assertEquals(com.dorvotix.rain.specialeffects.CloudEffect.class,
                WeatherDrawables.Companion.getWeatherDrawable(context, 501).getClass());
        assertEquals(com.example.calender.specialeffects.LightningEffect.class,
                WeatherDrawables.Companion.getWeatherDrawable(context, 302).getClass());
        assertNull(WeatherDrawables.Companion.getWeatherDrawable(context, 999));
    }
}
