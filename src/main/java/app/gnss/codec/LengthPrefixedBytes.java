/*
 * Holds a byte array and serializes it as a two-byte length prefix followed by the bytes. toBytes
 * allocates exactly getSerializedSize bytes, sets little-endian order and lets writeTo fill them,
 * and toString encodes that result with ByteEncoder.
 */
package app.gnss.codec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LengthPrefixedBytes {
    private byte[] data;

    public LengthPrefixedBytes() {
        this.data = new byte[0];
    }

    // Writes a short length prefix followed by the raw bytes.
    public void writeTo(ByteBuffer buffer) {
        buffer.putShort((short) this.data.length);
        buffer.put(this.data);
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSerializedSize() {
        return this.data.length + 2;
    }

    @Override
    public String toString() {
        return app.crypto.ByteEncoder.getInstance().encode(toBytes());
    }

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(getSerializedSize());
        // Little-endian order puts the prefix low byte first, so data {7, 8, 9} serializes as 03
        // 00 07 08 09.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        writeTo(buffer);
        return buffer.array();
    }
}
