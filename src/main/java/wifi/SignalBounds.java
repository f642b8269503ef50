package wifi;

/**
 * Bounds of the unsigned 16-bit fields of the Wi-Fi records.
 */
public class SignalBounds {

    public static class ClampBounds {
        public static final int minValue = 0;
        public static final int maxValue = 0xFFFF;
    }

    public static class BinaryPathChecker {

        /** The Wi-Fi standard as Android reports it. */
        public static short normalize(short standard) {
            return standard;
        }
    }
}
