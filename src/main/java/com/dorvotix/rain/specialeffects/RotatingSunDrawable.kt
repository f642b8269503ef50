/*
 * Draws a single sun image that spins about a fixed point near the top right of its bounds while
 * slowly fading in and out. Two animators run together from construction: one writes the rotation
 * and requests a redraw, the other writes the alpha. onBoundsChange supplies the position and size
 * that draw then uses.
 */
package com.dorvotix.rain.specialeffects

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

class RotatingSunDrawable(private val mSunDrawable: Drawable) : Drawable(), Animatable {

    private val animatorSet = AnimatorSet()
    private var alpha = 0
    private var rotation = 0f
    private val position = PointF()
    private var sunSize = 0

    init {
        startAnimations()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    private fun startAnimations() {
        val rotateAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 15000 // 转一圈所需要的时长
            addUpdateListener {
                rotation = it.animatedValue as Float
                invalidateSelf()
            }
        }

        // Alpha sweeps from 10 to 255 over 5 s and back, so one full fade cycle takes 10 s. This
        // listener does not invalidate, so each new alpha shows on the next redraw triggered by
        // the rotation listener.
        val alphaAnimator = ValueAnimator.ofInt(10, 255).apply {
            repeatMode = ValueAnimator.REVERSE // 设置渐变动画一定要设置这个属性
            repeatCount = ValueAnimator.INFINITE // 设置为无限循环
            duration = 5000 // 动画渐变所需要的时长
            addUpdateListener {
                alpha = it.animatedValue as Int
            }
        }

        animatorSet.apply {
            playTogether(rotateAnimator, alphaAnimator)
            // Setting the interpolator on the set applies it to both child animators.
            interpolator = LinearInterpolator() // 设置匀速动画
            start()
        }
    }

    override fun start() {
        // 动画由构造函数来启动
    }

    override fun isRunning(): Boolean {
        return animatorSet.isRunning
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val width = bounds.right - bounds.left
        // For bounds 1080 px wide the centre is at (945, 202.5) and the sun extends 945 px each
        // way, so much of it lies outside the bounds.
        position.set(width * 7 / 8f, width * 3 / 16f)
        sunSize = width * 7 / 8
    }

    override fun stop() {
        animatorSet.cancel()
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.translate(position.x, position.y) // 偏移
        canvas.rotate(rotation) // 旋转画布
        // mutate() gives this drawable its own state, so the alpha set here does not change other
        // drawables loaded from the same resource.
        mSunDrawable.mutate().alpha = alpha
        mSunDrawable.bounds.apply {
            // Bounds centred on the translated origin make rotate() spin the image about its own
            // centre.
            mSunDrawable.setBounds(-sunSize, -sunSize, sunSize, sunSize)
        }
        mSunDrawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

}
