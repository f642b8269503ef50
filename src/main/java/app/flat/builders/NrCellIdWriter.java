package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * An NR cell of the history list: type byte in slot 0, tac int 1, the long nci 2 and the age
 * short 3.
 */
public final class NrCellIdWriter extends Table {
    public static void addByte0(FlatBufferBuilder builder, byte type) {
        builder.addByte(0, type, 0);
    }

    public static void addInt1(FlatBufferBuilder builder, int tac) {
        builder.addInt(1, tac, 0);
    }

    public static void addLong2(FlatBufferBuilder builder, long nci) {
        builder.addLong(2, nci, 0L);
    }

    public static void addShort3(FlatBufferBuilder builder, short age) {
        builder.addShort(3, age, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createCellId(FlatBufferBuilder builder, byte type, int tac, long nci, short age) {
        builder.startObject(4);
        // Widest first: the long, the int, the short, and the type byte last.
        addLong2(builder, nci);
        addInt1(builder, tac);
        addShort3(builder, age);
        addByte0(builder, type);
        return endTable(builder);
    }
}
