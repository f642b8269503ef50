package app.crypto;

import java.nio.ByteBuffer;

/**
 * Unsigned base-128 varints: seven bits a byte, low bits first, the high bit set on every byte but
 * the last.
 */
public class VarIntCodec {

    public static void writeVarInt(ByteBuffer buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.put((byte) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        buffer.put((byte) value);
    }

    public static int readVarInt(ByteBuffer buffer) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = buffer.get();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }
}
