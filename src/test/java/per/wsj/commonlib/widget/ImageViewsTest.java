/*
 * Draws the two round image views into 100x100 bitmaps with Robolectric's native graphics and
 * reads the alpha of chosen pixels: 0 where nothing was painted, 255 where the image was. The src
 * attribute feeds a wide opaque bitmap or a colour drawable, and one test gives no image at all.
 */
package per.wsj.commonlib.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewsTest {
    /**
     * A real activity supplies the context and theme the views are built with.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // a fully opaque 320x54 framework bitmap
    private final AttributeSet src = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.src, "@android:drawable/bottom_bar").build();

    /**
     * Measures exactly 100x100, lays out at the origin and draws into a new ARGB_8888 bitmap,
     * which starts fully transparent, so untouched pixels read alpha 0.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private static int alpha(Bitmap bitmap, int x, int y) {
        // The unsigned shift keeps the top byte positive, so opaque reads 255 rather than -1.
        return bitmap.getPixel(x, y) >>> 24;
    }

    @Test
    public void circleImageViewDrawsTheBitmapInACircle() {
        Bitmap out = draw(new CircleImageView(activity, src));
        // (3, 3) and (96, 96) lie about 66 pixels from the centre (50, 50), outside a circle of
        // radius 50.
        assertEquals(0, alpha(out, 3, 3));
        assertEquals(0, alpha(out, 96, 96));
        // The centre must be covered.
        assertEquals(255, alpha(out, 50, 50));
        // the shader repeats the scaled bitmap down the whole circle
        assertEquals(255, alpha(out, 50, 95));
    }

    @Test
    public void roundImageViewDrawsTheBitmapInACircle() {
        Bitmap out = draw(new RoundImageView(activity, src));
        // the 320-wide bitmap is cut to a circle of diameter 320 - 2 - 5 centred at (160, 160)
        // and stretched to 100x100: its top corners fall outside
        assertEquals(0, alpha(out, 1, 1));
        // The top right corner must be clear, like the top left.
        assertEquals(0, alpha(out, 98, 1));
        // (50, 90) lies 40 below the centre, inside the circle.
        assertEquals(255, alpha(out, 50, 90));
    }

    @Test
    public void circleImageViewWithoutAnImageDrawsNothing() {
        Bitmap out = draw(new CircleImageView(activity));
        // With no drawable, even the centre must stay transparent.
        assertEquals(0, alpha(out, 50, 50));
    }

    @Test
    public void roundImageViewDrawsAColourImage() {
        AttributeSet colour = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@android:color/black").build();
        Bitmap out = draw(new RoundImageView(activity, colour));
        // A colour drawable rather than a bitmap must still fill the centre.
        assertEquals(255, alpha(out, 50, 50));
    }
}
