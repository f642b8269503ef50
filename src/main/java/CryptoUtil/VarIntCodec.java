package CryptoUtil;

/**
 * Bytes read as unsigned values.
 */
public class VarIntCodec {

    public static int toInt(byte value) {
        return value & 0xFF;
    }
}
