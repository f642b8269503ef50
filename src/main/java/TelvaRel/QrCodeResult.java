/*
 * A result for a QR code with a state constant, an id, content and an expiry text. It reuses code
 * -208 with its own message.
 */
package TelvaRel;

public class QrCodeResult extends BaseResult {


    public static final int STATE_NONE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PENDING = 2;
    public static final int STATE_DONE = 3;


    /**
     * Hides the base constant of the same value. Both names resolve to -208.
     */
    public static final int ERROR_CODE_NEG208 = -208;         //二维码过期
    public static final String MESSAGE_EXPIRED = "二维码过期";

    public int codeId;

    private String content;

    private String expiredText;

    /**
     * Runs after the base constructor, so this put replaces the base -208 text in this instance's
     * table. getMessage for -208 then returns the expiry text instead.
     */
    public QrCodeResult() {
        messages.put(ERROR_CODE_NEG208, MESSAGE_EXPIRED);
    }


    public void setContent(String content) {
        this.content = content;
    }

    public String getExpiredText() {
        return this.expiredText;
    }

    public String getContent() {
        return this.content;
    }

    public void setExpiredText(String expiredText) {
        this.expiredText = expiredText;
    }
}
