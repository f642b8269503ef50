/*
 * Wraps a click callback so it runs only when at least intervalMillis have passed since the last
 * accepted click, measured with SystemClock.elapsedRealtime; null views are ignored.
 */
package com.dorvotix.ybbdtqyb.widget

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    private val intervalMillis: Long = 1000L,
    private val onDebouncedClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        if (v == null) return
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastClickTime < intervalMillis) return
        lastClickTime = currentTime
        onDebouncedClick(v)
    }
}
