/*
 * Animates drawables as drifting bands: a 40-second ValueAnimator, started on construction and
 * repeating without end, stores its fraction in progress and invalidates, and draw places each
 * layer from that fraction and the current bounds.
 */
package com.dorvotix.rain.specialeffects

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/** Clouds or fog: each layer drifts right across the top half, the later layers faster, and comes back from the left. */
class CloudEffect(private val layers: Array<Drawable>) : Drawable(), Animatable {
    private var progress = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 40000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidateSelf()
        }
        start()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        layers.forEachIndexed { i, layer ->
            val w = b.width() * 3 / 4
            val h = b.height() / 4
            val travel = b.width() + w
            // x spans left - w (hidden on the left) to left + width (hidden on the right), and
            // layer i runs i + 1 laps per cycle, offset by i / size; with width 400, two layers
            // and progress 0.5, layer 1 has w 300, travel 700 and phase (1 + 0.5) % 1 = 0.5, so x
            // = left + 50.
            val x = b.left - w + ((progress * (i + 1) + i / layers.size.toFloat()) % 1f * travel).toInt()
            val y = b.top + i * b.height() / (2 * layers.size)
            layer.setBounds(x, y, x + w, y + h)
            layer.draw(canvas)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        invalidateSelf()
    }

    /**
     * Does nothing, because the animator is already running from construction.
     */
    override fun start() {}

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean = animator.isRunning

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
