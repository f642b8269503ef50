package app.flat.builders;

import com.loc.w3;
import com.loc.x3;

public final class PathList extends x3 {
    public static void addOffset2(w3 builder, int pathLinkIdsOffset) {
        builder.addOffset(2, pathLinkIdsOffset, 0);
    }

    /**
     * Builds the same vector as createOffsetVector: four-byte elements pushed in reverse, so the
     * array order is kept.
     */
    public static int createOffsetVector2(w3 builder, int[] data) {
        int dataLength = data.length;
        builder.startVector(4, dataLength, 4);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int endTable(w3 builder) {
        return builder.endObject();
    }

    public static int createOffsetVector(w3 builder, int[] data) {
        int dataLength = data.length;
        builder.startVector(4, dataLength, 4);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    /**
     * Slot 1 is the flags byte, which sits between offset slots 0 and 2. All three offsets must be
     * built before startObject. The byte is added after them.
     */
    public static int createPathList(w3 builder, int nodeIdsOffset, byte flags, int pathLinkIdsOffset, int blockedReasonIdsOffset) {
        builder.startObject(4);
        addOffset3(builder, blockedReasonIdsOffset);
        addOffset2(builder, pathLinkIdsOffset);
        addOffset0(builder, nodeIdsOffset);
        addByte1(builder, flags);
        return endTable(builder);
    }

    public static void addOffset0(w3 builder, int nodeIdsOffset) {
        builder.addOffset(0, nodeIdsOffset, 0);
    }

    public static void addOffset3(w3 builder, int blockedReasonIdsOffset) {
        builder.addOffset(3, blockedReasonIdsOffset, 0);
    }

    public static void addByte1(w3 builder, byte flags) {
        builder.addByte(1, flags, 0);
    }
}
