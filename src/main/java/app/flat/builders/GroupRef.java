/*
 * Builds a three-slot FlatBuffers table with two offset slots and a byte. It also writes a vector
 * of 4-byte offsets, which a caller builds first and then passes as contextIds.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class GroupRef extends Table {
    public static void addOffset1(FlatBufferBuilder builder, int contextIds) {
        builder.addOffset(1, contextIds, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * The builder writes from the end of the buffer toward the start, so the loop adds elements
     * last to first, and data[0] ends up first in the vector. Each element is stored as a relative
     * offset, so it must come from an earlier call on this same builder. An empty array gives a
     * zero-length vector.
     */
    public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
        int dataLength = data.length;
        builder.startVector(4, dataLength, 4);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    /**
     * groupGuidIndex is written with addOffset, so it must be an offset the builder has already
     * produced. Both offsets are added before the flags byte.
     */
    public static int createGroupRef(FlatBufferBuilder builder, int groupGuidIndex, int contextIds, byte flags) {
        builder.startObject(3);
        addOffset1(builder, contextIds);
        addOffset0(builder, groupGuidIndex);
        addByte2(builder, flags);
        return endTable(builder);
    }

    public static void addOffset0(FlatBufferBuilder builder, int groupGuidIndex) {
        builder.addOffset(0, groupGuidIndex, 0);
    }

    public static void addByte2(FlatBufferBuilder builder, byte flags) {
        builder.addByte(2, flags, 0);
    }
}
