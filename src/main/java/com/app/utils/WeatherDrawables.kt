/*
 * Turns a weather code into an animated Drawable. WeatherCodes.mapCode first normalises the raw
 * code. The mapped value then picks an effect class and the mipmap images it animates, and for
 * codes 1 and 2 the current hour also switches the artwork. Every call constructs a new effect
 * with freshly loaded resources. A code that matches no branch returns null, so callers must
 * handle having no effect.
 */
package com.app.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.example.calender.specialeffects.LightningEffect
import com.example.calender.specialeffects.MoonEffect
import com.example.calender.specialeffects.RainDrawable as SnowFlowerEffect
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.rain.specialeffects.CloudEffect
import com.dorvotix.rain.specialeffects.RainDrawable
import com.dorvotix.rain.specialeffects.RainDrawable2
import com.dorvotix.rain.specialeffects.RotatingSunDrawable

class WeatherDrawables {

    companion object {

        fun getWeatherDrawable(context: Context, wCode: Int): Drawable? {

            // The hour comes from the device's local clock. For example, hour 18 falls outside the
            // day range and selects night artwork.
            val CurrentHour = DateUtils.getCurrentHour()

            // 7:00 to 17:59 counts as day
            val isDay = CurrentHour in 7..17

            // The when switches on this mapped value, not on the raw wCode parameter. The two
            // names differ only in letter case.
            val wcode = WeatherCodes.mapCode(wCode)
            val weatherDrawable: Drawable? = when (wcode) {
                // For code 1, the sun icon is wrapped in a RotatingSunDrawable by day, and the
                // moon image in a MoonEffect by night.
                1 -> if (isDay) {
                    RotatingSunDrawable(
                        context.resources.getDrawable(R.mipmap.sun_icon)
                    )
                } else {
                    MoonEffect(
                        context.resources.getDrawable(R.mipmap.bg_fine_night_moon)
                    )
                }

                // For code 2, the day variant animates four cloud frames. The night variant uses
                // three frames and reuses cloudy_day_1 alongside the two night images.
                2 -> if (isDay) {
                    CloudEffect(
                        arrayOf(
                            context.resources.getDrawable(R.mipmap.cloudy_day_1),
                            context.resources.getDrawable(R.mipmap.cloudy_day_2),
                            context.resources.getDrawable(R.mipmap.cloudy_day_3),
                            context.resources.getDrawable(R.mipmap.cloudy_day_4)
                        )
                    )
                } else {
                    CloudEffect(
                        arrayOf(
                            context.resources.getDrawable(R.mipmap.cloudy_day_1),
                            context.resources.getDrawable(R.mipmap.cloudy_night1),
                            context.resources.getDrawable(R.mipmap.cloudy_night2)
                        )
                    )
                }

                // Code 3 uses the same CloudEffect class with two fog images and has no day/night
                // split.
                3 -> CloudEffect(
                    arrayOf(
                        context.resources.getDrawable(R.mipmap.fog_cloud_1),
                        context.resources.getDrawable(R.mipmap.fog_cloud_2)
                    )
                )

                // Codes 4, 40 and 42 all build RainDrawable. They differ in the leading integer
                // argument (1, 0 and 2). Code 42 also drops raindrop_s and adds raindrop_2xl.
                4 -> RainDrawable(
                    1, arrayOf(
                        context.resources.getDrawable(R.mipmap.raindrop_s),
                        context.resources.getDrawable(R.mipmap.raindrop_m),
                        context.resources.getDrawable(R.mipmap.raindrop_l),
                        context.resources.getDrawable(R.mipmap.raindrop_xl)
                    )
                )

                40 -> RainDrawable(
                    0, arrayOf(
                        context.resources.getDrawable(R.mipmap.raindrop_s),
                        context.resources.getDrawable(R.mipmap.raindrop_m),
                        context.resources.getDrawable(R.mipmap.raindrop_l),
                        context.resources.getDrawable(R.mipmap.raindrop_xl)
                    )
                )

                42 -> RainDrawable(
                    2, arrayOf(
                        context.resources.getDrawable(R.mipmap.raindrop_m),
                        context.resources.getDrawable(R.mipmap.raindrop_l),
                        context.resources.getDrawable(R.mipmap.raindrop_xl),
                        context.resources.getDrawable(R.mipmap.raindrop_2xl)
                    )
                )

                // SnowFlowerEffect is the import alias for the RainDrawable in the other
                // specialeffects package. So code 61 uses that class, not the rain package's
                // RainDrawable.
                61 -> SnowFlowerEffect(
                    0, arrayOf(
                        context.resources.getDrawable(R.mipmap.snow_flower_22),
                        context.resources.getDrawable(R.mipmap.snow_flower_24)
                    )
                )

                // Code 6 passes six snowflake sizes to RainDrawable2, with 0 as the leading
                // argument.
                6 -> RainDrawable2(
                    0, arrayOf(
                        context.resources.getDrawable(R.mipmap.snowflake_tiny),
                        context.resources.getDrawable(R.mipmap.snowflake_s),
                        context.resources.getDrawable(R.mipmap.snowflake_m),
                        context.resources.getDrawable(R.mipmap.snowflake_l),
                        context.resources.getDrawable(R.mipmap.snowflake_xl),
                        context.resources.getDrawable(R.mipmap.snowflake_xxl)
                    )
                )

                // Unlike the other effects, LightningEffect takes its two images as separate
                // arguments rather than as an array.
                5 -> LightningEffect(
                    context.resources.getDrawable(R.mipmap.lightning_1),
                    context.resources.getDrawable(R.mipmap.lightning_2)
                )

                else -> null
            }
            // The result is null whenever the mapped code matches none of the branches above.
            return weatherDrawable
        }
    }
}
