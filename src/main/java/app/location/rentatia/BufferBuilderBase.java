/*
 * Owns one little-endian ByteBuffer and a FlatBuffers builder over it; reset points the builder
 * back at that same buffer, so each message build reuses the allocation.
 */
package app.location.rentatia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 建造消息的Base类
 */
public abstract class BufferBuilderBase {

    /**
     * buffer
     */
    private ByteBuffer buffer;

    /**
     * builder类
     */
    public RobustFlatBufferBuilder builder;

    /**
     * size is the initial buffer capacity in bytes.
     */
    public BufferBuilderBase(int size) {
        buffer = ByteBuffer.allocate(size);
        buffer.order(ByteOrder.LITTLE_ENDIAN); // default byte order is BIG_ENDIAN
        builder = new RobustFlatBufferBuilder(buffer);
    }

    public BufferBuilderBase reset() {
        // Call before each new message; it restarts writing on the shared buffer.
        builder.init(buffer);
        return this;
    }
}
