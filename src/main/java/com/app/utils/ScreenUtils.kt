/*
 * Converts between dp, sp and pixels, and reports screen size and density from the context's
 * display metrics or the window manager's default display. Density, scaled density, dpi and the
 * Display are cached in the object's fields on first use. Every later call reuses them, whichever
 * context is passed. A zero field value means not yet read. The unit conversions round to nearest
 * by adding 0.5 before truncating, while the percent methods truncate.
 */
package com.app.utils

import android.content.Context
import android.view.Display
import android.view.WindowManager

object ScreenUtils {

    private var display: Display? = null
    private var densityDpi: Int = 0
    private var density: Float = 0.toFloat()
    private var scaledDensity: Float = 0.toFloat()

    /**
     * 获取当前屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {
        val dm = context.resources.displayMetrics
        // Read fresh from the passed context on each call, not from the cached Display.
        return dm.widthPixels
    }

    /**
     * 获取当前屏幕高度
     */
    fun getScreenHeight(context: Context): Int {

        val dm = context.resources.displayMetrics
        return dm.heightPixels
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    fun dp2px(dipValue: Int, context: Context): Int {
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        return (dipValue * ScreenUtils.getDensity(context) + 0.5f).toInt()
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    fun px2dp(pxValue: Int, context: Context): Int {
        // Example: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10 dp.
        return (pxValue / ScreenUtils.getDensity(context) + 0.5f).toInt()
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    fun sp2px(spValue: Float, context: Context): Int {
        // Uses scaled density, which includes the user's font scale, so text sizes follow that
        // setting.
        return (spValue * ScreenUtils.getScaledDensity(context) + 0.5f).toInt()
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     */
    fun px2sp(pxValue: Float, context: Context): Int {
        return (pxValue / ScreenUtils.getScaledDensity(context) + 0.5f).toInt()
    }

    /**
     * 获取当前宽度分比在展示区域上占的宽度
     */
    fun widthPercentToPx(percent: Float, context: Context): Int {
        // Truncates: 0.333 on a 1080-wide display gives 359.64, returned as 359.
        return (ScreenUtils.getDisplayWidth(context) * percent).toInt()
    }

    /**
     * 获取当前高度分比在展示区域上占的高度
     */
    fun heightPercentToPx(percent: Float, context: Context): Int {
        return (ScreenUtils.getDisplayHeight(context) * percent).toInt()
    }

    fun getDisplay(context: Context): Display? {
        // Fetched once; later calls return this Display even if given another context.
        if (display == null) {
            display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        }
        return display
    }

    /**
     * 获取屏幕宽度
     */
    fun getDisplayWidth(context: Context): Int {
        return ScreenUtils.getDisplay(context)!!.width
    }

    /**
     * 获取屏幕高度
     */
    fun getDisplayHeight(context: Context): Int {
        return ScreenUtils.getDisplay(context)!!.height
    }

    /**
     * 获取屏幕像素比
     */
    fun getDensity(context: Context): Float {
        if (ScreenUtils.density == 0f) {
            val dm = context.resources.displayMetrics
            density = dm.density
        }
        return ScreenUtils.density
    }

    /**
     * 获取屏幕dpi
     */
    fun getDensityDpi(context: Context): Int {
        if (ScreenUtils.densityDpi == 0) {
            val dm = context.resources.displayMetrics
            densityDpi = dm.densityDpi
        }
        return ScreenUtils.densityDpi
    }


    /**
     * 获取屏幕像素比
     */
    fun getScaledDensity(context: Context): Float {
        if (ScreenUtils.scaledDensity == 0f) {
            val dm = context.resources.displayMetrics
            scaledDensity = dm.scaledDensity
        }
        return ScreenUtils.scaledDensity
    }
}
