/*
 * Draws the image view's bitmap clipped to a circle, with a dashed grey ring around it. The
 * constructor builds the clipped copy once, from the drawable present at construction. onMeasure
 * sets the destination rectangle, and onDraw scales the copy into it and then strokes the ring.
 * Without a BitmapDrawable, the view draws as a plain ImageView.
 */
package per.wsj.commonlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    private int borderWidth = 1;
    private int margin = 5;
    private Rect destRect;
    private Rect srcRect;
    private Paint maskPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Bitmap roundBitmap;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#999999"));
        borderPaint.setStrokeWidth(borderWidth);
        // Dashes and gaps are five pixels each, and the phase of one shifts where the pattern
        // starts.
        borderPaint.setPathEffect(new DashPathEffect(new float[] {5f, 5f, 5f, 5f}, 1f));

        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            roundBitmap = makeRoundBitmap(((BitmapDrawable) drawable).getBitmap());
        } else {
            roundBitmap = null;
        }
        // Clears the SRC_IN mode that building the copy left on the mask paint, so onDraw draws
        // the copy without it.
        maskPaint.reset();
    }

    private Bitmap makeRoundBitmap(Bitmap bitmap) {
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(roundBitmap);
        maskPaint.setAntiAlias(true);
        // The circle's centre and radius come from the width alone, so the centre sits at half the
        // width on both axes. For example, a bitmap 100 wide gives radius (100 - 2 - 5) / 2 = 46
        // with integer division.
        int diameter = bitmap.getWidth();
        c.drawARGB(0x0, 0x0, 0x0, 0x0);
        // 留白
        c.drawCircle(diameter / 2, diameter / 2,(diameter - borderWidth * 2 - margin) / 2, maskPaint);
        // SRC_IN keeps the bitmap's pixels only where the circle was painted, and the rest stays
        // transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        c.drawBitmap(bitmap, srcRect, srcRect, maskPaint);
        return roundBitmap;
    }

    private void drawBorder(Canvas c, Bitmap bitmap) {
        // The ring's radius is one border width less than half the view width, so the stroke stays
        // inside the view.
        float r = getWidth() / 2;
        c.drawCircle(r, r, r - borderWidth, borderPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (roundBitmap != null) {
            canvas.drawBitmap(roundBitmap, srcRect, destRect, maskPaint);
            drawBorder(canvas, roundBitmap);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        destRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
