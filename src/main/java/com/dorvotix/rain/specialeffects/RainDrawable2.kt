/*
 * Draws a field of falling rain images and moves them once per animation frame. Each drop is an
 * Effect whose ratio is its horizontal centre, angle the y of its bottom edge, count its fall per
 * frame and type an index into rains. onBoundsChange rebuilds the drops to fit the new size and
 * starts the animator. Each animator update advances every drop, recycles those past the bottom
 * and invalidates, which leads draw to place each image at its drop's position.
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
import java.util.ArrayList
import java.util.Random

class RainDrawable2(
    val type: Int,
    val rains: Array<Drawable>,
) : Drawable(), Animatable {
    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var animator: ValueAnimator? = null

    private var height = 0
    private var width = 0

    var dropCount = 60
    var speed = 10


    val random = Random()

    val drops = ArrayList<Effect>()

    init {
        paint.color = Color.WHITE
        // Picks the drop count and base fall step, and any other type keeps 60 drops at speed 10.
        // For type 1 each drop falls 6 to 12 pixels per frame, from speed + nextInt(speed + 1).
        when (type) {
            0 -> {
                dropCount = 50
                speed = 4
            }

            1 -> {
                dropCount = 65
                speed = 6
            }

            2 -> {
                dropCount = 80
                speed = 8
            }
        }
        setupAnimator()
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    private fun setupAnimator() {
        // The animated value is never read, so the listener acts only as a per-frame tick that
        // repeats forever.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                updateDrops()
            }
        }
    }

    private fun updateDrops() {
        for (drop in drops) {
            drop.apply {
                // Inside apply, angle, count and type refer to the drop's own fields.
                angle += count
                // A drop that has fallen past the bottom restarts at the top
                if (angle > rains[type].intrinsicHeight + height) {
                    // With a 40 px tall image in an 800 px view, the drop restarts once its bottom
                    // passes 840. It then gets a fresh step and a random image, and keeps its
                    // horizontal position.
                    angle = 0f
                    count = speed + random.nextInt(speed + 1)
                    type = random.nextInt(rains.size)
                }
            }
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        for (drop in drops) {
            val bitmap = rains[drop.type]
            bitmap.apply {
                // Centres the image on ratio and puts its bottom edge at angle: ratio 100 with a
                // 20 px wide image gives left 90 and right 110.
                setBounds(
                    (drop.ratio - intrinsicWidth / 2).toInt(),
                    (drop.angle - intrinsicHeight).toInt(),
                    (drop.ratio + intrinsicWidth / 2).toInt(),
                    drop.angle.toInt()
                )
            }
            bitmap.draw(canvas)
        }
    }

    override fun start() {

    }

    override fun isRunning(): Boolean = animator?.isRunning ?: false

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        width = bounds.right - bounds.left
        height = bounds.bottom - bounds.top
        drops.clear()
        // With a zero width or height no drops are made, which also keeps Random.nextInt from
        // getting a bound of zero, which it rejects.
        for (i in 0 until if (width > 0 && height > 0) dropCount else 0) {
            val ratio = random.nextInt(width)
            val angle = random.nextInt(height)
            val drop = Effect(
                ratio = ratio.toFloat(),
                angle = angle.toFloat(),
                count = speed + random.nextInt(speed + 1),
                type = random.nextInt(rains.size)
            )
            drops.add(drop)
        }

        // Animation begins here, on receiving bounds, not in start().
        animator?.start()
    }

    override fun stop() {
        animator?.apply { // 先移除所有的监听器
            removeAllListeners()
            // 取消动画
            cancel()
        }
    }


}
