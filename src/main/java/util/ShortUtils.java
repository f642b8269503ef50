package util;

/**
 * Reads back a short that holds an unsigned 16-bit value.
 */
public class ShortUtils {

    public static int toUnsigned(short value) {
        return value & 0xFFFF;
    }
}
