/*
 * Animates falling rain across the drawable's bounds. Each time the bounds change, a fresh pool of
 * drops is spawned at random positions and the animator is started. On every animator update, each
 * drop moves down by its own step, and a drop that falls off the bottom respawns at the top with a
 * new step and image. The drops list is shared state: the animator's callback changes it and
 * draw() reads it.
 */
package com.example.calender.specialeffects

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateInterpolator
import graphics.Effect
import java.util.Random

class RainDrawable : Drawable, Animatable {

    private var width = 0
    private var height = 0
    val drawables: Array<Drawable>
    val drops: ArrayList<Effect> = ArrayList()

    /**
     * These defaults of 60 drops and step base 10 are kept when the type is not 0, 1 or 2.
     */
    var count = 60
    var speed = 10

    val type: Int

    val random = Random()

    private var animator: ValueAnimator? = null
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)


    /**
     * @param type 0 雨，1 大雨，2 暴雨
     */
    constructor(type: Int, rains: Array<Drawable>) {
        this.type = type
        this.drawables = rains

        paint.color = Color.WHITE

        // For example, type 0 gives 0.5f * 100 = 50 drops and (0.4f * 10).toInt() = 4 as the step
        // base.
        when (type) {
            0 -> {
                count = (0.5f * 100).toInt()
                speed = (0.4f * 10).toInt()
            }
            1 -> {
                count = (0.65f * 100).toInt()
                speed = (0.6f * 10).toInt()
            }
            2 -> {
                count = (0.8f * 100).toInt()
                speed = (0.8f * 10).toInt()
            }
        }
        setupAnimator()
    }

    private fun setupAnimator() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator?.duration = 2000L
        animator?.repeatCount = -1
        animator?.interpolator = AccelerateInterpolator()
        // The animated fraction is ignored, so each update frame moves the drops a fixed step. The
        // duration and interpolator only keep frames coming.
        animator?.addUpdateListener { advanceDrops() }
    }

    private fun advanceDrops() {
        for (drop in drops) {
            // As draw() uses them, angle is the drop's bottom edge and count is its step per
            // frame.
            drop.angle = drop.angle + drop.count
            drop.flags = drop.flags + 10

            val drawable = drawables[drop.type]
            // Drop has fallen past the bottom: respawn it at the top
            if (drop.angle > drawable.intrinsicHeight + height) {
                drop.angle = 0f
                // With speed 4, the new step is 4 plus nextInt(5), so it falls in the range 4 to
                // 8.
                drop.count = speed + random.nextInt(speed + 1)
                drop.type = random.nextInt(drawables.size)
                drop.flags = 0
            }
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        for (drop in drops) {
            val drawable = drawables[drop.type]
            // Here ratio is the horizontal center of the image and angle is its bottom edge.
            drawable.setBounds(
                    (drop.ratio - drawable.intrinsicWidth / 2).toInt(), (drop.angle -
                    drawable.intrinsicHeight).toInt(), (drop.ratio + drawable.intrinsicWidth / 2).toInt(), drop.angle.toInt()
            )
            canvas.save()
            // The rotation in degrees is flags divided by 2π. After 63 frames, flags is 630, which
            // gives about 100°.
            canvas.rotate((drop.flags / (2.0 * Math.PI)).toFloat(), drawable.bounds.centerX().toFloat(), drawable.bounds.centerY().toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun isRunning(): Boolean {
        return animator?.isRunning ?: false
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        width = bounds.right - bounds.left
        height = bounds.bottom - bounds.top
        drops.clear()
        var i = 0
        // Zero width or height leaves the list empty, so draw() paints nothing. This check also
        // keeps nextInt from getting a bound of zero.
        while (i < count && width > 0 && height > 0) {
            drops.add(Effect(random.nextInt(width).toFloat(),
                    random.nextInt(height).toFloat(), speed + random.nextInt(speed + 1),
                    random.nextInt(drawables.size)))
            ++i
        }
        // The animation begins here and not in start().
        animator?.start()
    }

    override fun start() {

    }

    override fun stop() {
        // Removing the listeners drops the update callback along with the animator's other
        // listeners.
        animator?.removeAllListeners()
        animator?.cancel()
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
