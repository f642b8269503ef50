/*
 * Animates falling rain by moving a list of drops down the bounds, each drawn with one of the
 * given drawables. Setting bounds rebuilds the drop list at random positions and starts a
 * repeating animator. Each animator update advances every drop by its own step, recycles drops
 * past the bottom and invalidates, so draw renders the new positions. Until onBoundsChange runs
 * the list is empty and nothing is drawn.
 */
package com.dorvotix.rain.specialeffects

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

class RainDrawable(
    val type: Int, val rains: Array<Drawable>
) : Drawable(), Animatable {
    /**
     * These defaults are replaced in init for types 0, 1 and 2; any other type keeps 60 drops and
     * speed 10.
     */
    var dropCount = 60
    var speed: Int = 10
    val random = Random()
    val drops = ArrayList<Effect>()
    private var animator: ValueAnimator? = null
    private var height: Int = 0
    private var width: Int = 0
    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    init {
        // Drop count and speed grow with the type
        when (type) {
            2 -> {
                dropCount = 80
                speed = 16
            }
            1 -> {
                dropCount = 65
                speed = 13
            }
            0 -> {
                dropCount = 50
                speed = 10
            }
        }
        // The animator is only built here; it is first started from onBoundsChange, once there are
        // drops to move.
        startAnimator()
    }

    private fun startAnimator() {
        animator = ValueAnimator.ofFloat(0F, 1F).apply {
            // The duration and interpolator shape only the animated fraction, which updateDrops
            // never reads, so drops move a fixed step on each update.
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                updateDrops()
            }
        }
    }

    private fun updateDrops() {
        drops.forEach { effect ->
            effect.angle += effect.count
            val bitmap = rains[effect.type]
            // A drop that has fallen below the bottom starts again at the top
            if (effect.angle > bitmap.intrinsicHeight + height) {
                effect.angle = 0F
                // The new step lies in speed to 2*speed; for type 2 that is 16 + nextInt(17), so
                // 16 to 32 pixels per update.
                effect.count = speed + random.nextInt(speed + 1)
                effect.type = random.nextInt(rains.size)
            }
        }
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun draw(canvas: Canvas) {
        for (effect in drops) {
            val drawable = rains[effect.type]
            // Each drop is centred horizontally on ratio with its bottom edge at angle, so angle 0
            // places the drawable just above the top edge.
            drawable.setBounds(
                (effect.ratio - drawable.intrinsicWidth / 2).toInt(),
                (effect.angle - drawable.intrinsicHeight).toInt(),
                (effect.ratio + drawable.intrinsicWidth / 2).toInt(),
                effect.angle.toInt()
            )
            drawable.draw(canvas)
        }
    }

    override fun isRunning(): Boolean {
        return animator?.isRunning ?: false
    }

    override fun start() {

    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        width = bounds.right - bounds.left
        height = bounds.bottom - bounds.top
        drops.clear()
        // Drops are only placed when width and height are positive, since Random.nextInt throws on a bound of zero.
        for (i in 0 until if (width > 0 && height > 0) dropCount else 0) {
            val dropX = random.nextInt(width)
            val dropY = random.nextInt(height)
            drops.add(
                Effect(
                    dropX.toFloat(),
                    dropY.toFloat(),
                    speed+random.nextInt(speed + 1),
                    random.nextInt(rains.size)
                )
            )
        }
        // This runs on every bounds change, after the drop list has been rebuilt for the new size.
        animator?.start()
    }

    override fun stop() {
        animator?.removeAllListeners()
        animator?.cancel()
    }
}
