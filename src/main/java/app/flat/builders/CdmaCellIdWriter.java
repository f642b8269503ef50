package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * A CDMA cell of the history list: type byte in slot 0, sid 1, nid 2, bid 3 and the age short 4.
 */
public final class CdmaCellIdWriter extends Table {
    public static void addByte0(FlatBufferBuilder builder, byte type) {
        builder.addByte(0, type, 0);
    }

    public static void addInt1(FlatBufferBuilder builder, int sid) {
        builder.addInt(1, sid, 0);
    }

    public static void addInt2(FlatBufferBuilder builder, int nid) {
        builder.addInt(2, nid, 0);
    }

    public static void addInt3(FlatBufferBuilder builder, int bid) {
        builder.addInt(3, bid, 0);
    }

    public static void addShort4(FlatBufferBuilder builder, short age) {
        builder.addShort(4, age, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createCdmaCellId(FlatBufferBuilder builder, byte type, int sid, int nid, int bid, short age) {
        builder.startObject(5);
        // Widest first: the ints, then the short, and the type byte last.
        addInt3(builder, bid);
        addInt2(builder, nid);
        addInt1(builder, sid);
        addShort4(builder, age);
        addByte0(builder, type);
        return endTable(builder);
    }
}
