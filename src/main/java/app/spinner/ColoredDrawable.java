/*
 * Base Drawable that owns a single fill Paint shared with subclasses, and its color, alpha and
 * color filter calls all go straight to that paint. The paint starts antialiased with a fixed
 * initial color, and getOpacity always reports the same constant.
 */
package app.spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public abstract class ColoredDrawable extends Drawable {
    public Paint paint;

    public ColoredDrawable() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setColor(-5592406);
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return -3;
    }
}
