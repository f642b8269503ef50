package app.flat.builders;

import com.loc.w3;
import com.loc.x3;

public final class TagEntry extends x3 {
    public static void addInt2(w3 builder, int keyOffset) {
        builder.addInt(2, keyOffset, 0);
    }

    public static int endTable(w3 builder) {
        return builder.endObject();
    }

    public static void addByte0(w3 builder, byte flags) {
        builder.addByte(0, flags, 0);
    }

    /**
     * valueOffset goes to slot 2 and keyOffset to slot 1, both through addInt rather than
     * addOffset, so they are written as plain ints.
     */
    public static int createTagEntry(w3 builder, byte flags, int keyOffset, int valueOffset, short rawValue) {
        builder.startObject(4);
        addInt2(builder, valueOffset);
        addInt1(builder, keyOffset);
        // The short comes after the ints and before the byte, widest first.
        addShort3(builder, rawValue);
        addByte0(builder, flags);
        return endTable(builder);
    }

    public static void addShort3(w3 builder, short rawValue) {
        builder.addShort(3, rawValue, 0);
    }

    public static void addInt1(w3 builder, int keyOffset) {
        builder.addInt(1, keyOffset, 0);
    }
}
