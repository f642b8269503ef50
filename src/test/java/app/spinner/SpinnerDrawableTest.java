/*
 * Checks the spinner drawable: after start its rotation advances in 30-degree steps and stop ends
 * it. A draw onto a recording canvas expects the path at index 11 to be painted fully opaque.
 */
package app.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinnerDrawableTest {

    @Test
    public void turnsInThirtyDegreeTicksWhileRunning() {
        SpinnerDrawable spinner = new SpinnerDrawable();
        // start runs mAnimator; the field is read directly so the test can set the play time.
        spinner.start();
        assertTrue(spinner.isRunning());
        // 2 s into the linear 30..3600 cycle the value is 744, shown as 720 degrees
        spinner.mAnimator.setCurrentPlayTime(2000);
        // 744 holds 24 whole steps of 30, so the value is cut down to 720 rather than rounded to
        // 750.
        assertEquals(720, spinner.mRotationAngle);
        spinner.stop();
        assertFalse(spinner.isRunning());
    }

    @Test
    public void theLastDotsAreFullyOpaque() {
        SpinnerDrawable spinner = new SpinnerDrawable();
        // 44 by 44 bounds give the drawable a size to lay its paths out in.
        spinner.setBounds(0, 0, 44, 44);
        List<Integer> alphas = new ArrayList<>();
        // The Canvas subclass draws nothing; it only records the paint alpha at each drawPath
        // call, in call order.
        spinner.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                alphas.add(paint.getAlpha());
            }
        });
        assertEquals(255, (int) alphas.get(11));
    }
}
