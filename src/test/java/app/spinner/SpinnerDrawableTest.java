package app.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinnerDrawableTest {

    @Test
    public void turnsInThirtyDegreeTicksWhileRunning() {
        SpinnerDrawable spinner = new SpinnerDrawable();
        spinner.start();
        assertTrue(spinner.isRunning());
        // 2 s into the linear 30..3600 cycle the value is 744, shown as 720 degrees
        spinner.mAnimator.setCurrentPlayTime(2000);
        assertEquals(720, spinner.mRotationAngle);
        spinner.stop();
        assertFalse(spinner.isRunning());
    }
}
