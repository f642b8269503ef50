/*
 * Checks that rendering a character with no GB2312 code leaves the whole pixel grid blank.
 */
package per.wsj.commonlib.utils;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontReaderTest {

    @Test
    public void characterOutsideGb2312DrawsNothing() {
        // "€" is outside GB2312, so every pixel in every row must be false, however large the grid
        // is.
        boolean[][] pixs = new FontReader(RuntimeEnvironment.getApplication()).renderText("€");
        for (boolean[] row : pixs) {
            for (boolean pix : row) {
                assertFalse(pix);
            }
        }
    }
}
