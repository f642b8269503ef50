package app.flat.builders;

import com.loc.w3;
import com.loc.x3;

public final class GroupRef extends x3 {
    public static void addOffset1(w3 builder, int contextIds) {
        builder.addOffset(1, contextIds, 0);
    }

    public static int endTable(w3 builder) {
        return builder.endObject();
    }

    /**
     * Four-byte elements pushed last to first, so the vector keeps array order. An empty array
     * gives an empty vector.
     */
    public static int createOffsetVector(w3 builder, int[] data) {
        int dataLength = data.length;
        builder.startVector(4, dataLength, 4);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    /**
     * contextIds and groupGuidIndex are both written with addOffset, so both must be offsets built
     * before startObject. The flags byte goes in last.
     */
    public static int createGroupRef(w3 builder, int groupGuidIndex, int contextIds, byte flags) {
        builder.startObject(3);
        addOffset1(builder, contextIds);
        addOffset0(builder, groupGuidIndex);
        addByte2(builder, flags);
        return endTable(builder);
    }

    public static void addOffset0(w3 builder, int groupGuidIndex) {
        builder.addOffset(0, groupGuidIndex, 0);
    }

    public static void addByte2(w3 builder, byte flags) {
        builder.addByte(2, flags, 0);
    }
}
