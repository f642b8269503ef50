/*
 * Checks the order getMessage uses to pick its text: a non-empty custom message comes first, then
 * the text mapped to the error code, then MESSAGE_OTHER_ERROR. It also shows that QrCodeResult
 * gives NEG208 MESSAGE_EXPIRED, while BaseResult gives the same code MESSAGE_VERSION_LOW.
 */
package TelvaRel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseResultTest {
    @Test
    public void messageFollowsCustomTextThenCodeThenGenericError() {
        BaseResult result = new BaseResult();
        assertEquals(BaseResult.MESSAGE_OTHER_ERROR, result.getMessage());
        result.setErrorCode(BaseResult.ERROR_CODE_NEG202);
        assertEquals(BaseResult.MESSAGE_BAD_PARAM, result.getMessage());
        // NEG206 has no text of its own here, so the generic error is returned.
        result.setErrorCode(BaseResult.ERROR_CODE_NEG206);
        assertEquals(BaseResult.MESSAGE_OTHER_ERROR, result.getMessage());
        // An empty custom message counts as absent.
        result.setCustomMessage("");
        assertEquals(BaseResult.MESSAGE_OTHER_ERROR, result.getMessage());
        result.setCustomMessage("custom");
        assertEquals("custom", result.getMessage());

        QrCodeResult qr = new QrCodeResult();
        qr.setErrorCode(QrCodeResult.ERROR_CODE_NEG208);
        assertEquals(QrCodeResult.MESSAGE_EXPIRED, qr.getMessage());
        // Clearing the custom message with null hands the choice back to the code mapping.
        result.setCustomMessage(null);
        result.setErrorCode(BaseResult.ERROR_CODE_NEG208);
        assertEquals(BaseResult.MESSAGE_VERSION_LOW, result.getMessage());
    }
}
