/*
 * A Drawable whose ValueAnimator runs an int from 120 to 255 and back, reversing forever, with
 * each leg lasting 4000 ms. Each tick stores the value and redraws, and draw applies the value to
 * the moon as its alpha. The animator starts when the object is built. start() does nothing, so
 * only stop() changes the animation.
 */
package com.example.calender.specialeffects

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/** Clear night: the moon at the top right, its light swelling and fading every 4 s. */
class MoonEffect(private val moon: Drawable) : Drawable(), Animatable {
    /**
     * Only this animator changes it. setAlpha below ignores its argument, so callers outside the
     * class cannot set it.
     */
    private var alpha = 255
    private val animator = ValueAnimator.ofInt(120, 255).apply {
        duration = 4000
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            alpha = it.animatedValue as Int
            invalidateSelf()
        }
        start()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The moon is a square a quarter of the width on each side, inset an eighth of the width
        // from the right and top edges. For example, an 800 px width gives 200 px, placed at x
        // 500–700 and from top+100 to top+300.
        val size = bounds.width() / 4
        val right = bounds.right - bounds.width() / 8
        val top = bounds.top + bounds.width() / 8
        moon.setBounds(right - size, top, right, top + size)
    }

    override fun draw(canvas: Canvas) {
        // mutate() keeps the alpha change on this drawable instead of on others that share its
        // constant state. Later calls return the same mutated instance.
        moon.mutate().alpha = alpha
        moon.draw(canvas)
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
