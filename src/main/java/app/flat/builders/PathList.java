/*
 * Builds a four-slot FlatBuffers path table with three offset slots and one byte slot. It also
 * provides two helpers that write vectors of 4-byte offsets. The vectors are made first and their
 * results are passed to createPathList.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class PathList extends Table {
    public static void addOffset2(FlatBufferBuilder builder, int pathLinkIdsOffset) {
        builder.addOffset(2, pathLinkIdsOffset, 0);
    }

    /**
     * Lays out the same vector as createOffsetVector below. Entries go in last to first so data[0]
     * is first, and each entry must be an offset already in this builder.
     */
    public static int createCellOffsetVector(FlatBufferBuilder builder, int[] data) {
        int dataLength = data.length;
        builder.startVector(4, dataLength, 4);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
        int dataLength = data.length;
        builder.startVector(4, dataLength, 4);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    /**
     * nodeIdsOffset goes to slot 0, flags to 1, pathLinkIdsOffset to 2 and blockedReasonIdsOffset
     * to 3. The three 4-byte offsets are added before the byte to keep padding low, and an offset
     * of 0 omits its slot.
     */
    public static int createPathList(FlatBufferBuilder builder, int nodeIdsOffset, byte flags, int pathLinkIdsOffset, int blockedReasonIdsOffset) {
        builder.startObject(4);
        addOffset3(builder, blockedReasonIdsOffset);
        addOffset2(builder, pathLinkIdsOffset);
        addOffset0(builder, nodeIdsOffset);
        addByte1(builder, flags);
        return endTable(builder);
    }

    public static void addOffset0(FlatBufferBuilder builder, int nodeIdsOffset) {
        builder.addOffset(0, nodeIdsOffset, 0);
    }

    public static void addOffset3(FlatBufferBuilder builder, int blockedReasonIdsOffset) {
        builder.addOffset(3, blockedReasonIdsOffset, 0);
    }

    public static void addByte1(FlatBufferBuilder builder, byte flags) {
        builder.addByte(1, flags, 0);
    }
}
