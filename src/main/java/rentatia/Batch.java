/*
 * Reads a FlatBuffers root table from a byte buffer and exposes two vectors of table offsets, in
 * field slots 0 and 1, with each element viewed through a Header. Call getRootAs first to locate
 * the root; after that, the length and element getters read through the stored position and
 * buffer.
 */
package rentatia;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Batch extends Table {

    public static Batch getRootAs(ByteBuffer byteBuffer) {
        return getRootAs(byteBuffer, new Batch());
    }

    public static Batch getRootAs(ByteBuffer byteBuffer, Batch batch) {
        // Switches the caller's own buffer to little-endian, as FlatBuffers data requires; the int
        // at the current position is the root's offset relative to that position.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return (batch.wrapBuffer(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(),byteBuffer));
    }

    public Batch wrapBuffer(int pos, ByteBuffer byteBuffer) {
        init(pos, byteBuffer);
        return this;
    }

    public void init(int pos, ByteBuffer byteBuffer) {
        this.bb_pos = pos;
        this.bb = byteBuffer;
    }

    public int getHeadersLength() {
        int offset = __offset(4);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public Header getHeader(int index) {
        return getHeader(new Header(), index);
    }

    /**
     * Each element is a 4-byte offset, so element i sits at index*4 and __indirect follows it to
     * its table. The index must stay below getHeadersLength, and a missing field gives null.
     * Passing in an existing Header avoids an allocation per element.
     */
    public Header getHeader(Header header, int index) {
        int offset = __offset(4);
        return offset != 0 ? header.wrap(__indirect(__vector(offset) + index * 4), this.bb) : null;
    }

    public int getRecordsLength() {
        int offset = __offset(6);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public Header getRecordAt(int index) {
        return getRecord(new Header(), index);
    }

    public Header getRecord(Header header, int index) {
        int offset = __offset(6);
        return offset != 0 ? header.wrap(__indirect(__vector(offset) + index * 4), this.bb) : null;
    }

}
