/*
 * Extends FlatBufferBuilder with a default capacity of 1024 bytes. Its createString catches any
 * Throwable, logs it, and still returns a valid string offset, so a table build can go on.
 */
package protocol.flatbuffer;

import com.amap.location.support.log.ALLog;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

public class BufferWriter extends FlatBufferBuilder {
    public BufferWriter() {
        this(1024);
    }

    public BufferWriter(int capacity) {
        super(capacity);
    }

    public BufferWriter(ByteBuffer byteBuffer) {
        super(byteBuffer);
    }

    // Falls back to an empty string if encoding fails.
    @Override
    public int createString(CharSequence charSequence) {
        try {
            return super.createString(charSequence);
        } catch (Throwable e) {
            ALLog.d(e);
            return super.createString("");
        }
    }
}
