/*
 * A read-only view over one FlatBuffers table, which Batch positions with wrap. Each getter reads
 * one scalar from slots 0 to 4 (long, int, int, short, byte) and returns 0 when that field is
 * absent.
 */
package rentatia;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class Header extends Table {

    /**
     * Rebinding the position and buffer lets one instance be reused across vector elements.
     */
    public Header wrap(int pos, ByteBuffer byteBuffer) {
        init(pos, byteBuffer);
        return this;
    }

    public void init(int pos, ByteBuffer byteBuffer) {
        this.bb_pos = pos;
        this.bb = byteBuffer;
    }

    public long getTimestamp() {
        int offset = __offset(4);
        return offset != 0 ? this.bb.getLong(this.bb_pos + offset) : 0;
    }

    /**
     * Vtable offsets are 4 plus 2 per slot, so 8 is slot 2, just after getCount's slot 1 at offset
     * 6.
     */
    public int getLength() {
        int offset = __offset(8);
        return offset != 0 ? this.bb.getInt(this.bb_pos + offset) : 0;
    }

    public int getCount() {
        int offset = __offset(6);
        return offset != 0 ? this.bb.getInt(this.bb_pos + offset) : 0;
    }

    public short getShortField() {
        int offset = __offset(10);
        return offset != 0 ? this.bb.getShort(this.bb_pos + offset) : 0;
    }

    public byte getFlags() {
        int offset = __offset(12);
        return offset != 0 ? this.bb.get(this.bb_pos + offset) : 0;
    }
}
