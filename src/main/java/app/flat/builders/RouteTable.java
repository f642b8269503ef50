/*
 * Builds a three-slot FlatBuffers table whose slots all hold offsets. It also provides helpers for
 * byte vectors and offset vectors, which a caller builds before calling createRouteTable and
 * passes in as its offset arguments.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RouteTable extends Table {
    public static void addOffset1(FlatBufferBuilder builder, int bindings) {
        builder.addOffset(1, bindings, 0);
    }

    /**
     * Has the same body as createPayloadVector: one-byte elements with one-byte alignment, written
     * in reverse so data[0] comes first. An empty array gives an empty vector.
     */
    public static int createByteVector(FlatBufferBuilder builder, byte[] data) {
        int dataLength = data.length;
        builder.startVector(1, dataLength, 1);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addByte(data[i]);
        }
        return builder.endVector();
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createPayloadVector(FlatBufferBuilder builder, byte[] data) {
        int dataLength = data.length;
        builder.startVector(1, dataLength, 1);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addByte(data[i]);
        }
        return builder.endVector();
    }

    /**
     * realm goes to slot 0, bindings to 1 and conditions to 2, added from the highest slot down.
     * All three must be offsets made earlier in this builder, and any that is 0 is left out.
     */
    public static int createRouteTable(FlatBufferBuilder builder, int realm, int bindings, int conditions) {
        builder.startObject(3);
        addOffset2(builder, conditions);
        addOffset1(builder, bindings);
        addOffset0(builder, realm);
        return endTable(builder);
    }

    public static void addOffset0(FlatBufferBuilder builder, int realm) {
        builder.addOffset(0, realm, 0);
    }

    public static void addOffset2(FlatBufferBuilder builder, int conditions) {
        builder.addOffset(2, conditions, 0);
    }

    /**
     * Each element is written as a relative offset, so it must refer to data already in this
     * builder.
     */
    public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
        int dataLength = data.length;
        builder.startVector(4, dataLength, 4);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}
