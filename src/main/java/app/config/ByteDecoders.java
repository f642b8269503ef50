package app.config;

/**
 * Decoder for the strings that app.integrity hides. Those strings stay hidden: this decodes
 * nothing, so every call gives an empty string.
 */
public final class ByteDecoders {

    public static final ByteDecoders cipher = new ByteDecoders();

    public static String decode(byte[] data, byte[] key) {
        return "";
    }

    public static final class Signer {
        public static String decode(byte[] data, byte[] key) {
            return "";
        }

        public static String sign(byte[] data, byte[] key) {
            return "";
        }
    }
}
