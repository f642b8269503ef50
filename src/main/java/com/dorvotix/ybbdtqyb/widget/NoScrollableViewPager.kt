/*
 * Shows pages like a ViewPager, but ignores touch swipes, so pages change only when code selects
 * them.
 */
package com.dorvotix.ybbdtqyb.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollableViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context,attrs)

    // 重写2个拦截方法，直接返回false，就不会滚动了
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Touches are handled neither here nor by interception.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
