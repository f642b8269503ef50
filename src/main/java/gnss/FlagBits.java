/*
 * Packs five boolean flags into the top five bits of a byte and renders the result as a two-digit
 * lowercase hex string.
 */
package gnss;

/**
 * 各标志位组合后以两位十六进制字符串表示。
 */
public class FlagBits {

    private boolean flag128 = true;
    private boolean flag64 = true;
    private boolean flag32 = true;
    private boolean flag16 = true;
    private boolean flag8 = true;

    @Override
    public String toString() {
        int b = 0;
        if (flag128) {
            b |= 1 << 7;
        }
        if (flag64) {
            b |= 1 << 6;
        }
        if (flag32) {
            b |= 1 << 5;
        }
        if (flag16) {
            b |= 1 << 4;
        }
        if (flag8) {
            b |= 1 << 3;
        }
        // All five flags start true, giving 0xF8 and the text f8; a value below 16 would give one
        // digit, hence the zero padding.
        String s = Integer.toHexString(b);
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

}
