/*
 * Draws a translucent circle over the children that grows from the centre while it fades, and
 * repeats every 900 ms. startShimmer waits for a non-zero width, computes the geometry, then
 * starts a cached pair of animators. Their update listeners write rippleRadius and the paint
 * alpha, and dispatchDraw paints the circle. stopShimmer drops the pending start and the
 * animation, hides the circle, and clears started so the shimmer can start again.
 */
package com.dorvotix.ybbdtqyb.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class ShimmerLayout extends RelativeLayout {

	public AnimatorSet shimmerAnimation;

	/**
	 * rippleRadius is written by the animation and read in dispatchDraw. rippleStep is computed
	 * but not read in this class.
	 */
	public int rippleRadius = 0, rippleStep, centerX, centerY, maxRadius;

	public boolean drawRipple = false, started;

	public Paint ripplePaint;

	public ViewTreeObserver.OnPreDrawListener preDrawListener;

	public int measuredWidth;
	public int measuredHeight;
	/**
	 * Delay in ms before the repaint that removes the circle after stopping.
	 */
	public int invalidateDelay = 50;

	@TargetApi(11)
	public ShimmerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public ShimmerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public ShimmerLayout(Context context) {
		super(context);
		initPaint();
	}

	private void initGeometry() {
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		// For 300x200 the radius runs to 150 + 20 = 170, passing the left and right edges by 20
		// px. The centre uses the laid-out size, while this uses the measured size.
		maxRadius = Math.max(measuredWidth, measuredHeight) / 2 + 20;
		rippleRadius = 0;
		drawRipple = true;
		rippleStep = maxRadius /20;
	}

	private void initPaint() {
		ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// ViewGroups skip their own drawing by default, so this flag is cleared.
		setWillNotDraw(false);
		ripplePaint.setColor(Color.WHITE);
		ripplePaint.setAlpha(128);
	}

	@SuppressLint("WrongConstant")
	private AnimatorSet getShimmerAnimation() {
		final int duration=900;
		// The set is built once and kept until stopShimmer sets it to null. A restart after a stop
		// therefore uses the new maxRadius.
		if (shimmerAnimation != null) {
			return shimmerAnimation;
		}

		// The radius starts from rippleRadius, which initGeometry has just set to 0.
		ValueAnimator rippleAnimator = ValueAnimator.ofInt(rippleRadius, maxRadius);
		rippleAnimator.setDuration(duration);
		rippleAnimator.setRepeatMode(ValueAnimator.RESTART);
		rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rippleAnimator.setInterpolator(new LinearInterpolator());
		rippleAnimator.addUpdateListener(new RadiusUpdateListener());
		rippleAnimator.addListener(new RadiusResetListener());

		final int biggestAlpha = 128;
		final int smallestAlpha=30;
		// Alpha falls linearly in step with the radius. Halfway through, the radius for a 300x200
		// view is 85 and the alpha is 79.
		ValueAnimator alphaAnimator =ValueAnimator.ofInt(biggestAlpha,smallestAlpha);
		alphaAnimator.setDuration(duration);
		alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
		alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
		alphaAnimator.setInterpolator(new LinearInterpolator());
		alphaAnimator.addUpdateListener(new AlphaUpdateListener());
		alphaAnimator.addListener(new ResetAlphaListener());

		shimmerAnimation = new AnimatorSet();
		shimmerAnimation.playTogether(rippleAnimator, alphaAnimator);
		shimmerAnimation.setDuration(duration);

		return shimmerAnimation;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The circle is drawn after super, so it covers the children.
		if (drawRipple) {
			canvas.save();
			canvas.drawCircle(centerX, centerY, rippleRadius, ripplePaint);
			canvas.restore();
		}
	}

	public void setRippleColor(int color) {
		ripplePaint.setColor(color);
	}


	/**
	 * Starts the shimmer animation.
	 */
	public void startShimmer() {

		// A second start while running is ignored, so no second animation begins.
		if (started){

			return;

		}

		// Width 0 means layout has not happened yet, so the start is retried just before the next
		// draw.
		if(getWidth()==0){
			preDrawListener =new StartOnPreDrawListener();
			getViewTreeObserver().addOnPreDrawListener(preDrawListener);
			return;
		}
		initGeometry();
		getShimmerAnimation().start();

		started=true;
	}

	/**
	 * Stops the shimmer animation.
	 */
	public void stopShimmer() {

		if(preDrawListener !=null){

			// The pre-draw listener is removed so a stop issued before layout also cancels the
			// pending start.
			getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

		}

		if(shimmerAnimation !=null){

			shimmerAnimation.end();
			shimmerAnimation.removeAllListeners();
			shimmerAnimation.cancel();

		}
		// Setting the set to null forces getShimmerAnimation to build a fresh one next time.
		shimmerAnimation=null;
		drawRipple=false;
		// The repaint runs dispatchDraw with drawRipple false, which erases the last circle.
		postInvalidateDelayed(invalidateDelay);
		started=false;

	}

	public class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			rippleRadius = (Integer) animation.getAnimatedValue();
			invalidate();
		}
	}

	public class RadiusResetListener extends AnimatorListenerAdapter {

		@Override
		public void onAnimationRepeat(Animator animation) {
			// Both reset listeners put the radius and alpha back at their starting values when
			// each 900 ms cycle restarts.
			rippleRadius = 0;
			drawRipple = true;
		}
	}

	public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			ripplePaint.setAlpha((Integer) animation.getAnimatedValue());
		}
	}

	public class ResetAlphaListener extends AnimatorListenerAdapter {

		@Override
		public void onAnimationRepeat(Animator animation) {
			ripplePaint.setAlpha(128);
		}
	}

	public class StartOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

		@Override
		public boolean onPreDraw() {
			// The listener removes itself first. startShimmer may add a new one if the width is
			// still 0, and returning true lets this frame draw.
			getViewTreeObserver().removeOnPreDrawListener(this);
			startShimmer();
			return true;
		}
	}
}
