package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Test-side reader for the builders that have no reader in the tree: reads a finished buffer's
 * root table (or a sub-table) slot by slot.
 */
public final class TableSlots extends Table {
    public TableSlots(int pos, ByteBuffer bb) {
        this.bb_pos = pos;
        this.bb = bb;
    }

    /** Finishes the builder with root as its root table and reads that table. */
    public static TableSlots root(FlatBufferBuilder builder, int root) {
        builder.finish(root);
        ByteBuffer bb = builder.dataBuffer();
        return new TableSlots(bb.position() + bb.getInt(bb.position()), bb);
    }

    public int position() {
        return bb_pos;
    }

    private int at(int slot) {
        return __offset(4 + 2 * slot);
    }

    public boolean has(int slot) {
        return at(slot) != 0;
    }

    public byte getByte(int slot) {
        return has(slot) ? bb.get(bb_pos + at(slot)) : 0;
    }

    public short getShort(int slot) {
        return has(slot) ? bb.getShort(bb_pos + at(slot)) : 0;
    }

    public int getInt(int slot) {
        return has(slot) ? bb.getInt(bb_pos + at(slot)) : 0;
    }

    public long getLong(int slot) {
        return has(slot) ? bb.getLong(bb_pos + at(slot)) : 0L;
    }

    public String getString(int slot) {
        return has(slot) ? __string(bb_pos + at(slot)) : null;
    }

    public TableSlots getTable(int slot) {
        return has(slot) ? new TableSlots(__indirect(bb_pos + at(slot)), bb) : null;
    }

    public int vectorLength(int slot) {
        return has(slot) ? __vector_len(at(slot)) : 0;
    }

    public byte[] getBytes(int slot) {
        byte[] out = new byte[vectorLength(slot)];
        for (int i = 0; i < out.length; i++) {
            out[i] = bb.get(__vector(at(slot)) + i);
        }
        return out;
    }

    public long[] getLongs(int slot) {
        long[] out = new long[vectorLength(slot)];
        for (int i = 0; i < out.length; i++) {
            out[i] = bb.getLong(__vector(at(slot)) + i * 8);
        }
        return out;
    }

    /** Elements of a vector of offsets, read as strings. */
    public String[] getStrings(int slot) {
        String[] out = new String[vectorLength(slot)];
        for (int i = 0; i < out.length; i++) {
            out[i] = __string(__vector(at(slot)) + i * 4);
        }
        return out;
    }

    /** Elements of a vector of tables. */
    public TableSlots[] getTables(int slot) {
        TableSlots[] out = new TableSlots[vectorLength(slot)];
        for (int i = 0; i < out.length; i++) {
            out[i] = new TableSlots(__indirect(__vector(at(slot)) + i * 4), bb);
        }
        return out;
    }
}
