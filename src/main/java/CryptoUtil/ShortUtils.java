package CryptoUtil;

/**
 * Shorts stored as unsigned 16-bit values.
 */
public class ShortUtils {

    public static int toInt(short value) {
        return value & 0xFFFF;
    }
}
