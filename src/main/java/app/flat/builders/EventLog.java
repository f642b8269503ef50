/*
 * Builds a six-slot FlatBuffers event table holding a boolean, a long timestamp, three shorts and
 * one offset to payload data. createEventLog fills it in one call, and the add methods let a
 * caller set slots one by one between startObject and endTable.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class EventLog extends Table {
    public static void addShort4(FlatBufferBuilder builder, short scopeId) {
        builder.addShort(4, scopeId, 0);
    }

    public static void addBoolean0(FlatBufferBuilder builder, boolean debug) {
        builder.addBoolean(0, debug, false);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addOffset3(FlatBufferBuilder builder, int payloadOffset) {
        builder.addOffset(3, payloadOffset, 0);
    }

    /**
     * Adds fields in falling size order to limit padding: the 8-byte tsMs, then the 4-byte payload
     * offset, then the shorts, then the boolean. payloadOffset must be built before this call,
     * since the object is already open. A payloadOffset of 0 or debug of false leaves that slot
     * out.
     */
    public static int createEventLog(FlatBufferBuilder builder, boolean debug, long tsMs, short category, int payloadOffset, short scopeId, short reserved) {
        builder.startObject(6);
        addLong1(builder, tsMs);
        addOffset3(builder, payloadOffset);
        addShort5(builder, reserved);
        addShort4(builder, scopeId);
        addShort2(builder, category);
        addBoolean0(builder, debug);
        return endTable(builder);
    }

    public static void addShort2(FlatBufferBuilder builder, short category) {
        builder.addShort(2, category, 0);
    }

    public static void addShort5(FlatBufferBuilder builder, short reserved) {
        builder.addShort(5, reserved, 0);
    }

    public static void addLong1(FlatBufferBuilder builder, long tsMs) {
        builder.addLong(1, tsMs, 0L);
    }
}
