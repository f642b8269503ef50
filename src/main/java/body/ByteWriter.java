/*
 * Builds a byte array field by field in one growing stream, low byte first. toBytes copies
 * whatever has been written so far.
 */
package body;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Little-endian writer of the APS v5.6 request body. Strings and byte arrays carry an unsigned
 * 16-bit length, 0xFFFF standing for null.
 */
public class ByteWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void putByte(int v) {
        out.write(v);
    }

    public void putShort(int v) {
        // putByte keeps only the low 8 bits, so shifting by 8 writes the next byte: 0x1234 goes
        // out as 34 then 12.
        putByte(v);
        putByte(v >> 8);
    }

    public void putInt(int v) {
        putShort(v);
        putShort(v >> 16);
    }

    public void putLong(long v) {
        putInt((int) v);
        putInt((int) (v >> 32));
    }

    public void putBytes(byte[] v) {
        if (v == null) {
            putShort(0xFFFF);
            return;
        }
        // A length of 65535 would read back as null, so the longest field allowed is 65534 bytes.
        if (v.length >= 0xFFFF) {
            throw new IllegalArgumentException("field longer than 65534 bytes");
        }
        putShort(v.length);
        out.write(v, 0, v.length);
    }

    public void putString(String v) {
        putBytes(v == null ? null : v.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }
}
