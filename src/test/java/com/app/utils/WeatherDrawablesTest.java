/*
 * Checks the weather-code to animation mapping and two drawing rules of the effect drawables.
 * Codes pick classes from two effect packages, and an unknown code gives null. The rain-style
 * drawables rebuild their drop lists to their drop count whenever the bounds change, and hold no
 * drops for empty bounds. The rotating sun must restore the canvas after drawing.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
        // Code 999 maps to no effect and returns null rather than a default drawable.
        assertNull(WeatherDrawables.Companion.getWeatherDrawable(context, 999));
    }

    @Test
    public void rainDropsAreRefilledOnResizeAndNoneOnEmptyBounds() {
        Drawable[] drops = {new ColorDrawable()};
        com.dorvotix.rain.specialeffects.RainDrawable rain = new com.dorvotix.rain.specialeffects.RainDrawable(0, drops);
        com.dorvotix.rain.specialeffects.RainDrawable2 snow = new com.dorvotix.rain.specialeffects.RainDrawable2(0, drops);
        com.example.calender.specialeffects.RainDrawable flakes = new com.example.calender.specialeffects.RainDrawable(0, drops);
        for (Drawable d : new Drawable[] {rain, snow, flakes}) {
            // Setting the bounds twice, from height 600 to 700, exercises the resize path and not
            // only the first layout.
            d.setBounds(0, 0, 1080, 600);
            d.setBounds(0, 0, 1080, 700);
        }
        assertEquals(rain.getDropCount(), rain.getDrops().size());
        assertEquals(snow.getDropCount(), snow.getDrops().size());
        assertEquals(flakes.getCount(), flakes.getDrops().size());
        for (Drawable d : new Drawable[] {rain, snow, flakes}) {
            // Empty bounds leave no room for drops, so each list must end empty.
            d.setBounds(0, 0, 0, 0);
        }
        assertEquals(0, rain.getDrops().size() + snow.getDrops().size() + flakes.getDrops().size());
    }

    /**
     * Native graphics mode gives a real Canvas, so its matrix reflects any rotate or translate the
     * drawable leaves behind.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sunLeavesTheCanvasAsItFoundIt() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        com.dorvotix.rain.specialeffects.RotatingSunDrawable sun =
                new com.dorvotix.rain.specialeffects.RotatingSunDrawable(new ColorDrawable());
        sun.setBounds(0, 0, 100, 100);
        sun.draw(canvas);
        // An identity matrix after draw means every transform applied while drawing the sun was
        // undone, so later drawing on the same canvas is not rotated.
        assertTrue(canvas.getMatrix().isIdentity());
    }
}
