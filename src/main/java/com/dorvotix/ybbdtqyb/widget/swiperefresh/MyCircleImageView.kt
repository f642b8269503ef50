/*
 * Relays the start and end of an animation run on this image view to a listener set through
 * setAnimationListener.
 */
package com.dorvotix.ybbdtqyb.widget.swiperefresh

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation

import androidx.appcompat.widget.AppCompatImageView

class MyCircleImageView : AppCompatImageView {
    private var animationListener: Animation.AnimationListener? = null

    /**
     * Passing a null context throws NullPointerException through !! before the superclass
     * constructor runs.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!, attrs, defStyleAttr
    )

    /**
     * Runs after the superclass hook and hands the view's current animation to the listener; with
     * no listener set it does nothing.
     */
    override fun onAnimationEnd() {
        super.onAnimationEnd()
        if (animationListener != null) {
            animationListener!!.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
        if (animationListener != null) {
            animationListener!!.onAnimationStart(animation)
        }
    }

    fun setAnimationListener(listener: Animation.AnimationListener?) {
        animationListener = listener
    }
}
