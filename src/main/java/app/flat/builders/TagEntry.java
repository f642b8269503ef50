/*
 * Builds a four-slot FlatBuffers table with a byte, two ints and a short, filled in one call by
 * createTagEntry.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TagEntry extends Table {
    public static void addInt2(FlatBufferBuilder builder, int keyOffset) {
        builder.addInt(2, keyOffset, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addByte0(FlatBufferBuilder builder, byte flags) {
        builder.addByte(0, flags, 0);
    }

    /**
     * valueOffset goes to slot 2 and keyOffset to slot 1. Both are written with addInt, so they
     * are stored as plain ints rather than as offsets that the builder rebases. rawValue goes to
     * slot 3 and flags to slot 0. Values of 0 are omitted.
     */
    public static int createTagEntry(FlatBufferBuilder builder, byte flags, int keyOffset, int valueOffset, short rawValue) {
        builder.startObject(4);
        addInt2(builder, valueOffset);
        addInt1(builder, keyOffset);
        addShort3(builder, rawValue);
        addByte0(builder, flags);
        return endTable(builder);
    }

    public static void addShort3(FlatBufferBuilder builder, short rawValue) {
        builder.addShort(3, rawValue, 0);
    }

    public static void addInt1(FlatBufferBuilder builder, int keyOffset) {
        builder.addInt(1, keyOffset, 0);
    }
}
