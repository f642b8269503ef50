/*
 * Draws a spinner of twelve rounded bars around the center of its bounds and animates it by
 * rotation. A ValueAnimator drives onAnimationUpdate, which snaps the animated value to a multiple
 * of 30 degrees, stores it in mRotationAngle and calls invalidateSelf so that draw renders the
 * ring at that angle. The bar outline is rebuilt only when the bounds size changes and is cached
 * in dotPath. Because stop removes every listener before cancelling, start has to register the
 * update listener again each time it begins.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends ColoredDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    /**
     * Size that dotPath was last built for; draw rebuilds the path only when the bounds differ
     * from these values.
     */
    public int cachedHeight = 0;
    public int cachedWidth = 0;
    public Path dotPath;
    public ValueAnimator mAnimator;
    public int mRotationAngle = 0;

    public SpinnerDrawable() {
        this.dotPath = new Path();
        // Counts from 30 to 3600 over 10 s and restarts indefinitely. With the linear timing that
        // a null interpolator gives, those 3570 degrees make 119 steps of 30, about one step every
        // 84 ms.
        this.mAnimator = ValueAnimator.ofInt(new int[]{30, 3600});
        this.mAnimator.setDuration(10000L);
        this.mAnimator.setInterpolator(null);
        this.mAnimator.setRepeatCount(-1);
        this.mAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Bar radius grows with width but is at least 1; e.g. a width of 220 gives radius 10, and
        // the bar then spans x=160 to 220 at mid-height.
        float radius = Math.max(1.0f, ((float) width) / 22.0f);
        if (!(this.cachedWidth == width && this.cachedHeight == height)) {
            this.dotPath.reset();
            // A circle at each end joined by a rectangle forms one rounded bar at the right edge;
            // rotating it about the center places the other eleven.
            this.dotPath.addCircle(((float) width) - radius, ((float) height) / 2.0f, radius, Path.Direction.CW);
            this.dotPath.addRect(((float) width) - (radius * 5.0f), (((float) height) / 2.0f) - radius, ((float) width) - radius, (((float) height) / 2.0f) + radius, Path.Direction.CW);
            this.dotPath.addCircle(((float) width) - (5.0f * radius), ((float) height) / 2.0f, radius, Path.Direction.CW);
            this.cachedWidth = width;
            this.cachedHeight = height;
        }
        // save and restore undo the rotations, so later drawing on this canvas is not affected by
        // them.
        canvas.save();
        canvas.rotate((float) this.mRotationAngle, ((float) width) / 2.0f, ((float) height) / 2.0f);
        for (int i = 0; i < 12; i++) {
            // Alpha rises by 17 per bar: 85 for the first bar and 255 from the eleventh on, since
            // (10+5)*17 is already 255 and min caps the twelfth's 272 at 255.
            this.paint.setAlpha(Math.min(255, (i + 5) * 17));
            // Rotating before each draw, twelve steps of 30 degrees make a full turn, so the first
            // bar lands 30 degrees past mRotationAngle.
            canvas.rotate(30.0f, ((float) width) / 2.0f, ((float) height) / 2.0f);
            canvas.drawPath(this.dotPath, this.paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return this.mAnimator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Snap the rotation to 30-degree steps
        this.mRotationAngle = (((Integer) animation.getAnimatedValue()).intValue() / 30) * 30;
        // E.g. an animated value of 95 becomes 90; since the bars are 30 degrees apart, the ring
        // moves one bar at a time instead of turning smoothly.
        invalidateSelf();
    }

    @Override
    public void start() {
        // The running check keeps this listener from being added twice, and it is added here
        // because stop removes every update listener.
        if (!this.mAnimator.isRunning()) {
            this.mAnimator.addUpdateListener(this);
            this.mAnimator.start();
        }
    }

    @Override
    public void stop() {
        if (this.mAnimator.isRunning()) {
            this.mAnimator.removeAllListeners();
            this.mAnimator.removeAllUpdateListeners();
            this.mAnimator.cancel();
        }
    }
}
