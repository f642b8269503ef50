/*
 * Owns one little-endian ByteBuffer of fixed starting capacity and a BufferWriter over it; reset
 * rebinds the writer to that same buffer so each build starts empty.
 */
package protocol.flatbuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BufferBuilder {
    private ByteBuffer buffer;
    public BufferWriter writer;

    public BufferBuilder(int capacity) {
        this.buffer = ByteBuffer.allocate(capacity);
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.writer = new BufferWriter(this.buffer);
    }

    public BufferBuilder reset() {
        this.writer.init(this.buffer);
        return this;
    }
}
