/*
 * A Drawable that owns a ValueAnimator looping a phase from 0 to 1 every 3000 ms and redrawing on
 * each tick. The animator starts as soon as the object is built. Because start() does nothing,
 * stop() is the only control that has an effect. Each bolt is drawn only while the phase is inside
 * that bolt's window.
 */
package com.example.calender.specialeffects

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/** Thunder: within every 3 s the first bolt flashes, then the second. */
class LightningEffect(private val first: Drawable, private val second: Drawable) : Drawable(), Animatable {
    private var phase = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 3000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidateSelf()
        }
        start()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val w = bounds.width()
        // Both bolts sit in the top half of the bounds. The first spans 1/8 to 1/2 of the width
        // and the second 1/2 to 7/8. For example, with a width of 800 px they cover x 100–400 and
        // 400–700.
        first.setBounds(bounds.left + w / 8, bounds.top, bounds.left + w / 2, bounds.top + bounds.height() / 2)
        second.setBounds(bounds.left + w / 2, bounds.top, bounds.right - w / 8, bounds.top + bounds.height() / 2)
    }

    override fun draw(canvas: Canvas) {
        // These are phase windows, not time windows. The animator keeps its default
        // accelerate-decelerate interpolator, so a window's length in ms is not simply its share
        // of 3000. Outside both windows nothing is drawn.
        if (phase in 0.10f..0.18f) first.draw(canvas)
        if (phase in 0.22f..0.28f) second.draw(canvas)
    }

    override fun start() {}

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean = animator.isRunning

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
