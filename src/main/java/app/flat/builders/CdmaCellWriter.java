/*
 * Writes CDMA cell tables into a FlatBufferBuilder. Each addIntN puts one int into slot N with 0
 * as its default, and the create methods wrap a fixed set of these calls between startObject and
 * endObject, returning the finished table's offset for a parent table to reference. The add calls
 * work only while a table is open on the builder.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * A CDMA cell: seven int slots, sid 0, nid 1, bid 2, latitude 3, longitude 4, signal 5 and asu 6.
 */
public final class CdmaCellWriter extends Table {
    /**
     * With a default of 0, the builder leaves a zero value out of the table unless it forces
     * defaults, and a reader gets 0 back anyway.
     */
    public static void addInt0(FlatBufferBuilder builder, int sid) {
        builder.addInt(0, sid, 0);
    }

    public static void addInt1(FlatBufferBuilder builder, int nid) {
        builder.addInt(1, nid, 0);
    }

    public static void addInt2(FlatBufferBuilder builder, int bid) {
        builder.addInt(2, bid, 0);
    }

    public static void addInt3(FlatBufferBuilder builder, int latitude) {
        builder.addInt(3, latitude, 0);
    }

    public static void addInt4(FlatBufferBuilder builder, int longitude) {
        builder.addInt(4, longitude, 0);
    }

    public static void addInt5(FlatBufferBuilder builder, int signal) {
        builder.addInt(5, signal, 0);
    }

    public static void addInt6(FlatBufferBuilder builder, int asu) {
        builder.addInt(6, asu, 0);
    }

    /**
     * Closes the table opened by startObject; no other table may be started in between, as
     * FlatBuffers forbids nesting.
     */
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * Same slot layout as createCdmaCellWithAsu, but without asu, so slot 6 is left unwritten.
     */
    public static int createCdmaCell(FlatBufferBuilder builder, int sid, int nid, int bid, int latitude, int longitude, int signal) {
        builder.startObject(7);
        addInt5(builder, signal);
        addInt4(builder, longitude);
        addInt3(builder, latitude);
        addInt2(builder, bid);
        addInt1(builder, nid);
        addInt0(builder, sid);
        return endTable(builder);
    }

    public static int createCdmaCellWithAsu(FlatBufferBuilder builder, int sid, int nid, int bid, int latitude, int longitude, int signal, int asu) {
        builder.startObject(7);
        addInt6(builder, asu);
        addInt5(builder, signal);
        addInt4(builder, longitude);
        addInt3(builder, latitude);
        addInt2(builder, bid);
        addInt1(builder, nid);
        addInt0(builder, sid);
        return endTable(builder);
    }
}
