/*
 * Maps weather codes and the clock to resource IDs and Drawables. It builds names such as
 * icon_<code><suffix> or bg_<n>_<suffix>, looks them up by name at runtime, and falls back to
 * fixed resources when no match exists. resolveIconName supplies icon names and resolveResourceId
 * performs every by-name lookup. getWeatherDrawable chooses between DrawableCache and local
 * resources by network status. The object keeps no state, and its time-based choices read the
 * system clock on each call.
 */
package com.app.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.dorvotix.ybbdtqyb.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 天气图标工具类
 * 处理天气图标资源加载
 */
object WeatherIconUtils {

    /**
     * 获取资源标识符
     */
    fun resolveResourceId(context: Context, type: String?, weather: String, fallbackId: Int): Int {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        // Both that case and any thrown exception yield fallbackId.
        return try {
            val resId = context.resources.getIdentifier(weather, type, context.packageName)
            if (resId != 0) resId else fallbackId
        } catch (e: Exception) {
            fallbackId
        }
    }

    /**
     * 获取可绘制资源ID
     */
    fun resolveDrawableId(context: Context, weather: String, fallbackId: Int): Int {
        return resolveResourceId(context, "drawable", weather, fallbackId)
    }

    /**
     * 解析图标名称（处理特殊天气码，特殊天气码减 50 并固定使用 "n" 后缀）
     */
    private fun resolveIconName(weatherCode: String, iconSuffix: String): String {
        // An empty code becomes 0, which gives icon_0d or icon_0n. A non-numeric code makes
        // parseInt throw NumberFormatException, and nothing here catches it.
        val code = if (weatherCode.isEmpty()) "0" else weatherCode
        val codeNum = Integer.parseInt(code)

        return when {
            // until excludes the upper bound, so 199 is not remapped. For example, 151 with suffix
            // d becomes 101n, while 104 with suffix d stays 104d.
            codeNum in 150 until 199 || codeNum in 350 until 399 || codeNum in 450 until 499 -> { val base = codeNum - 50; "${base}n" }
            else -> "$codeNum$iconSuffix"
        }
    }

    /**
     * 获取日间天气图标资源ID
     */
    @JvmStatic
    fun getDayIconRes(context: Context, weatherCode: String): Int {
        val iconName = "icon_${resolveIconName(weatherCode, "d")}"
        return resolveDrawableId(context, iconName, R.mipmap.icon_100d)
    }

    /**
     * 获取夜间天气图标资源ID
     */
    @JvmStatic
    fun getNightIconRes(context: Context, weatherCode: String): Int {
        val iconName = "icon_${resolveIconName(weatherCode, "n")}"
        return resolveDrawableId(context, iconName, R.mipmap.icon_100n)
    }

    /**
     * 获取天气图标Drawable
     */
    fun getWeatherDrawable(context: Context, weatherCode: String, suffix: String): Drawable? {
        // Only status 1 goes through DrawableCache. When the cache returns null, icon_100d is used
        // instead of trying the local lookup by name.
        val isConnected = NetworkStatus.getStatus(context) == 1
        val iconName = "icon_${resolveIconName(weatherCode, suffix)}"

        return if (isConnected) {
            DrawableCache.getDrawable(context, iconName) ?: context.resources.getDrawable(R.mipmap.icon_100d)
        } else {
            val resId = resolveDrawableId(context, iconName, R.mipmap.icon_100d)
            context.resources.getDrawable(resId)
        }
    }

    /**
     * 获取天气图标Drawable（日间）
     */
    @JvmStatic
    fun getDayWeatherDrawable(context: Context, weatherCode: String): Drawable? {
        return getWeatherDrawable(context, weatherCode, "d")
    }

    /**
     * 获取天气图标Drawable（夜间）
     */
    @JvmStatic
    fun getNightWeatherDrawable(context: Context, weatherCode: String): Drawable? {
        return getWeatherDrawable(context, weatherCode, "n")
    }

    /**
     * 获取当前小时（24小时制）
     */
    @JvmStatic
    fun getCurrentHour(): Int {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    /**
     * 当前小时在 7:00 - 19:00 之间时返回 true
     */
    @JvmStatic
    fun isNight(): Boolean {
        val hour = getCurrentHour()
        return hour in 7..18
    }

    /**
     * 获取默认背景资源ID
     */
    fun getDefaultBackgroundRes(): Int {
        return if (isNight()) R.mipmap.bg_0_d else R.drawable.bg_0_d
    }

    /**
     * 获取白天背景资源ID
     */
    fun getDayBackgroundRes(context: Context, weatherCode: Int): Int {
        val code = WeatherCodes.toBackgroundCode(weatherCode)
        // Codes above 10 are divided by ten using integer division, so 23 gives bg_2_d, while 10
        // stays bg_10_d.
        val bgName = "bg_${if (code > 10) "${code / 10}" else "$code"}_d"
        return resolveDrawableId(context, bgName, R.drawable.bg_0_d)
    }

    /**
     * 获取夜间背景资源ID
     */
    fun getNightBackgroundRes(context: Context, weatherCode: Int): Int {
        val code = WeatherCodes.toBackgroundCode(weatherCode)
        val bgName = "bg_${if (code > 10) "${code / 10}" else "$code"}_n"
        return resolveDrawableId(context, bgName, R.drawable.bg_0_d)
    }

    /**
     * 根据天气代码获取背景资源ID
     */
    fun getBackgroundRes(context: Context, weatherCode: Int): Int {
        // isNight is true for hours 7 through 18, and that branch selects the _d background.
        return if (isNight()) getDayBackgroundRes(context, weatherCode) else getNightBackgroundRes(context, weatherCode)
    }

    /**
     * 获取当前时间字符串
     */
    fun getCurrentTime(): String {
        // Formats in the default locale and time zone, for example 09:05, and creates a new
        // formatter on every call.
        val format = SimpleDateFormat("HH:mm")
        val date = Date(System.currentTimeMillis())
        return format.format(date)
    }
}
