package util;

import java.util.Locale;

/**
 * Text and flag helpers of the APS request model.
 */
public class StringUtils {
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** True when the text holds at least one character that is not whitespace. */
    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** A MAC address in one spelling: trimmed, lower case. */
    public static String normalize(String mac) {
        return mac.trim().toLowerCase(Locale.ROOT);
    }

    /** "aa:bb:cc:dd:ee:ff" as the 48-bit number 0xaabbccddeeff. */
    public static long parseMac(String mac) {
        return Long.parseLong(mac.replace(":", ""), 16);
    }

    /** A cell's type in bits 0-3, the typed-list flag in bit 4 and the main-cell flag in bit 5. */
    public static byte packFlags(byte type, byte fromTypedList, byte main) {
        return (byte) ((type & 0x0F) | ((fromTypedList & 1) << 4) | ((main & 1) << 5));
    }

    /** A Wi-Fi entry's move flag in bit 0, connected flag in bit 1, Wi-Fi standard from bit 8. */
    public static int packInts(byte move, byte connected, short wifiStandard) {
        return (move & 1) | ((connected & 1) << 1) | ((wifiStandard & 0xFFFF) << 8);
    }
}
