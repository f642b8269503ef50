/*
 * Builds a one-slot FlatBuffers table that points to a vector. createIdVector writes the vector
 * first, and its result is passed to createIdList.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class IdList extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * Each value is written with addOffset, which makes it relative to its own position. Every
     * entry must therefore be an offset already in this builder, not a plain number. The loop runs
     * in reverse so that data[0] comes first.
     */
    public static int createIdVector(FlatBufferBuilder builder, int[] data) {
        int dataLength = data.length;
        builder.startVector(4, dataLength, 4);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int createIdList(FlatBufferBuilder builder, int idsOffset) {
        builder.startObject(1);
        addOffset0(builder, idsOffset);
        return endTable(builder);
    }

    public static void addOffset0(FlatBufferBuilder builder, int idsOffset) {
        builder.addOffset(0, idsOffset, 0);
    }
}
