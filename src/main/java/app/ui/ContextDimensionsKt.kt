package app.ui

import android.content.Context

/**
 * An extension function to convert float dp to pixels
 */
fun Context.dpValue(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * An extension function to convert float pixels to dp
 */
fun Context.pxValue(pxValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}
