/*
 * Draws a loading indicator: a sun that turns around a fixed centre, with a cloud drawn on top
 * that does not turn. start() runs a main-thread coroutine that adds 4 degrees to the angle every
 * 20 ms and redraws. stop() cancels that coroutine and clears the scope, so a later start() builds
 * a new one. setProgress sets the angle directly instead. Bounds changes resize both child
 * drawables around that centre.
 */
package com.dorvotix.ybbdtqyb.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadingDrawable(val sun: Drawable, val cloud: Drawable) :
    Drawable(),
    Animatable {
    /**
     * Non-null only between start and stop, so a second start() does not launch a second loop.
     */
    private var animScope: CoroutineScope? = null
    private var radius: Int = 0
    private var angle: Float = 0f

    private fun advanceFrame() {
        angle += 4F
        // The angle runs 0, 4, ..., 360, 364, then resets to 0.
        if (angle > 360) {
            angle = 0F
        }
        invalidateSelf()
    }

    private fun startAnim() {
        if (animScope == null) {
            val scope = CoroutineScope(
                SupervisorJob().plus(Dispatchers.Main)
            ).also {
                animScope = it
            }
            scope.launch {
                // Rotate the sun one step every 20 ms until the coroutine is cancelled
                while (isActive) {
                    withContext(Dispatchers.IO) {
                        delay(20L)
                    }
                    advanceFrame()
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        // The centre becomes (radius, radius) in canvas coordinates, not measured from the bounds'
        // left and top.
        canvas.translate(radius.toFloat(), radius.toFloat())
        canvas.save()
        canvas.rotate(angle)
        sun.draw(canvas)
        // Restoring before the cloud is drawn keeps the cloud upright.
        canvas.restore()
        cloud.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Width 100 gives radius 40: the sun spans -40..40 and the cloud spans x -40..60 and y
        // 0..60.
        radius = (bounds.right - bounds.left) * 2 / 5
        sun.setBounds(-radius, -radius, radius, radius)
        cloud.setBounds(-radius, 0, radius * 3 / 2, radius * 3 / 2)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    fun setProgress(progress: Float) {
        // Progress 0.25 gives 90 degrees.
        angle = 360 * progress
        invalidateSelf()
    }

    /**
     * Returns false before the first start and after stop.
     */
    override fun isRunning(): Boolean = animScope?.let { it.isActive } ?: false

    override fun start() {
        startAnim()
    }

    override fun stop() {
        animScope?.let {
            it.cancel()
            animScope = null
        }
    }
}
