package app.flat.builders;

import com.loc.w3;
import com.loc.x3;

public final class LabelEntry extends x3 {
    public static int endTable(w3 builder) {
        return builder.endObject();
    }

    public static void addByte0(w3 builder, byte slot) {
        builder.addByte(0, slot, 0);
    }

    public static int createLabelEntry(w3 builder, byte slot, int value) {
        // value must be an offset built before startObject. It is added ahead of the byte slot,
        // wider field first.
        builder.startObject(2);
        addOffset1(builder, value);
        addByte0(builder, slot);
        return endTable(builder);
    }

    public static void addOffset1(w3 builder, int value) {
        builder.addOffset(1, value, 0);
    }
}
