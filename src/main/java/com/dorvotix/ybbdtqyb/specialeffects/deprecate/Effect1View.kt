/*
 * A custom View that draws a rotating, pulsing sun image in its top right area, with the same
 * timings as the drawable version. The animator set is built during construction, and again on
 * attach if it was cleared. Detaching cancels the set and drops the reference, so the next attach
 * builds a fresh one. onMeasure makes the view square and derives the sun's centre and size, which
 * onDraw applies each frame.
 */
package com.dorvotix.ybbdtqyb.specialeffects.deprecate

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.dorvotix.ybbdtqyb.R

class Effect1View : View {

    lateinit var mSunDrawable: Drawable

    var animatorSet: AnimatorSet? = null
    private var alpha = 0
    private var rotation = 0f
    private val position = PointF()
    private var sunSize = 0

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init(attrs, defStyle)
    }


    private fun init(attrs: AttributeSet?, defStyle: Int) {
        mSunDrawable = resources.getDrawable(R.mipmap.sun_icon)
        startAnimation()
    }


    private fun startAnimation() {
        // The null check keeps construction followed by the first attach from building two sets.
        if (animatorSet == null) {
            val rotateAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
                repeatCount = ValueAnimator.INFINITE
                duration = 15000 // 转一圈所需要的时长
                // Only this listener calls invalidate(), and alpha changes show up on these
                // redraws.
                addUpdateListener {
                    rotation = it.animatedValue as Float
                    invalidate()
                }
            }

            val alphaAnimator = ValueAnimator.ofInt(10, 255).apply {
                repeatMode = ValueAnimator.REVERSE // 设置渐变动画一定要设置这个属性
                repeatCount = ValueAnimator.INFINITE // 设置为无限循环
                duration = 5000 // 动画渐变所需要的时长
                addUpdateListener {
                    alpha = it.animatedValue as Int
                }
            }

            animatorSet = AnimatorSet().apply {
                playTogether(rotateAnimator, alphaAnimator)
                interpolator = LinearInterpolator() // 设置匀速动画
                start()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the infinite animators from redrawing a detached view. Clearing the
        // field lets onAttachedToWindow create a new set.
        animatorSet?.cancel()
        animatorSet = null
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val saveCount = canvas.save()
        // Translating before rotating makes the canvas turn about the sun's centre point.
        canvas.translate(position.x, position.y) // 偏移
        canvas.rotate(rotation) // 旋转画布
        mSunDrawable.mutate().alpha = alpha
        mSunDrawable.bounds.apply {
            mSunDrawable.setBounds(-sunSize, -sunSize, sunSize, sunSize)
        }
        mSunDrawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Position and size use only the width: a view 400 px wide puts the centre at (350, 75)
        // with sunSize 350, so the sun is drawn 700 px across.
        position.set(measuredWidth * 7 / 8f, measuredWidth * 3 / 16f)
        sunSize = measuredWidth * 7 / 8
        // Height is forced to equal width, whatever the height spec asked for.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }

}
