package numbers;

/**
 * Orders primitive values the way the boxed types' compareTo does: negative, zero or positive.
 */
public final class NumberCompare {

    public static int compareInts(int x, int y) {
        return Integer.compare(x, y);
    }

    public static int compareLongs(long x, long y) {
        return Long.compare(x, y);
    }

    public static int compareBytes(byte x, byte y) {
        return Byte.compare(x, y);
    }
}
