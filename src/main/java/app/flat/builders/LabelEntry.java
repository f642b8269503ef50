/*
 * Builds a two-slot FlatBuffers table holding a byte slot number and an offset.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class LabelEntry extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addByte0(FlatBufferBuilder builder, byte slot) {
        builder.addByte(0, slot, 0);
    }

    /**
     * value must be an offset built before this call. It is added before the byte so the 4-byte
     * field is aligned first, and a value of 0 drops the slot.
     */
    public static int createLabelEntry(FlatBufferBuilder builder, byte slot, int value) {
        builder.startObject(2);
        addOffset1(builder, value);
        addByte0(builder, slot);
        return endTable(builder);
    }

    public static void addOffset1(FlatBufferBuilder builder, int value) {
        builder.addOffset(1, value, 0);
    }
}
