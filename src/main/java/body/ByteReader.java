/*
 * Decodes a little-endian byte range field by field, in the order ByteWriter wrote it. Each getter
 * advances one shared buffer position, so the calls must follow the writer's order exactly.
 */
package body;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads what ByteWriter wrote. Reading past the end throws BufferUnderflowException.
 */
public class ByteReader {
    private final ByteBuffer buf;

    private ByteReader(ByteBuffer buf) {
        this.buf = buf;
    }

    public static ByteReader wrap(byte[] data, int offset, int length) {
        // The buffer is bounded to length bytes from offset, so reads past that range underflow
        // even when the array is longer.
        return new ByteReader(ByteBuffer.wrap(data, offset, length).order(ByteOrder.LITTLE_ENDIAN));
    }

    public byte getByte() {
        return buf.get();
    }

    public short getShort() {
        return buf.getShort();
    }

    public int getInt() {
        return buf.getInt();
    }

    public long getLong() {
        return buf.getLong();
    }

    public double getDouble() {
        return buf.getDouble();
    }

    public byte[] getBytes() {
        // The mask makes the prefix unsigned: bytes FF FF give 65535, the null marker, where
        // getShort alone gives -1.
        int length = buf.getShort() & 0xFFFF;
        if (length == 0xFFFF) {
            return null;
        }
        byte[] v = new byte[length];
        buf.get(v);
        return v;
    }

    public String getString() {
        byte[] v = getBytes();
        return v == null ? null : new String(v, StandardCharsets.UTF_8);
    }
}
