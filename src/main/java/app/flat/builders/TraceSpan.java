/*
 * Builds a ten-slot FlatBuffers span table with two longs, five ints, two shorts and a byte.
 * createTraceSpan and createTraceSpanFull build the same layout. Only the Full form writes slot 9.
 * The single add methods are for building the table by hand.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TraceSpan extends Table {
    public static void addShort7(FlatBufferBuilder builder, short aggregateCount) {
        builder.addShort(7, aggregateCount, 0);
    }

    public static void addInt4(FlatBufferBuilder builder, int statusCode) {
        builder.addInt(4, statusCode, 0);
    }

    public static void addInt5(FlatBufferBuilder builder, int samplePermille) {
        builder.addInt(5, samplePermille, 0);
    }

    public static void addLong0(FlatBufferBuilder builder, long traceId) {
        builder.addLong(0, traceId, 0L);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * Adds the two longs first for 8-byte alignment, then the ints, shorts and byte. traceId goes
     * to slot 0, spanId to 1, parentId to 2, operationId to 3, resourceId to 4, samplePermille to
     * 5, statusCode to 6, aggregateCount to 7, flags to 8 and reserved to 9. A reserved value of 0
     * is still omitted.
     */
    public static int createTraceSpanFull(FlatBufferBuilder builder, long traceId, long spanId, int parentId, int operationId, int resourceId, int samplePermille, int statusCode, short aggregateCount, byte flags, short reserved) {
        builder.startObject(10);
        addLong1(builder, spanId);
        addLong0(builder, traceId);
        addInt6(builder, statusCode);
        addInt5(builder, samplePermille);
        addInt4(builder, resourceId);
        addInt3(builder, operationId);
        addInt2(builder, parentId);
        addShort9(builder, reserved);
        addShort7(builder, aggregateCount);
        addByte8(builder, flags);
        return endTable(builder);
    }

    public static void addShort9(FlatBufferBuilder builder, short reserved) {
        builder.addShort(9, reserved, 0);
    }

    public static void addLong1(FlatBufferBuilder builder, long spanId) {
        builder.addLong(1, spanId, 0L);
    }

    /**
     * Matches createTraceSpanFull except that it never writes slot 9, so a reader sees 0 there.
     * The object still opens with ten slots.
     */
    public static int createTraceSpan(FlatBufferBuilder builder, long traceId, long spanId, int parentId, int operationId, int resourceId, int samplePermille, int statusCode, short aggregateCount, byte flags) {
        builder.startObject(10);
        addLong1(builder, spanId);
        addLong0(builder, traceId);
        addInt6(builder, statusCode);
        addInt5(builder, samplePermille);
        addInt4(builder, resourceId);
        addInt3(builder, operationId);
        addInt2(builder, parentId);
        addShort7(builder, aggregateCount);
        addByte8(builder, flags);
        return endTable(builder);
    }

    public static void addInt2(FlatBufferBuilder builder, int parentId) {
        builder.addInt(2, parentId, 0);
    }

    public static void addInt3(FlatBufferBuilder builder, int operationId) {
        builder.addInt(3, operationId, 0);
    }

    public static void addByte8(FlatBufferBuilder builder, byte flags) {
        builder.addByte(8, flags, 0);
    }

    public static void addInt6(FlatBufferBuilder builder, int statusCode) {
        builder.addInt(6, statusCode, 0);
    }
}
