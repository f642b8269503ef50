/*
 * Static helpers that write one six-slot table into a FlatBufferBuilder. Create the child objects
 * and vectors first, because FlatBuffers forbids building them while an object is open. Then call
 * startHeader, the add calls and endHeader, and pass the offset it returns to finishBuffer, which
 * writes the root.
 */
package rentatia;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class BatchBuilder extends Table {

    public static int endHeader(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addTimestamp(FlatBufferBuilder builder, long offset) {
        // Slot 2 holds a long. A value equal to the default 0 is left out unless the builder
        // forces defaults, and readers then get 0.
        builder.addLong(2, offset, 0);
    }

    public static int createHeadersVector(FlatBufferBuilder builder, int[] iArr) {
        builder.startVector(4, iArr.length, 4);
        // The builder fills its buffer back to front, so adding the offsets from last to first
        // leaves element 0 first; for [a, b, c] it adds c, b, a.
        for (int length = iArr.length - 1; length >= 0; length--) {
            builder.addOffset(iArr[length]);
        }
        return builder.endVector();
    }

    public static void startHeader(FlatBufferBuilder builder) {
        builder.startObject(6);
    }

    public static void addRecords(FlatBufferBuilder builder, int i) {
        builder.addOffset(5, i, 0);
    }

    public static void addHeaders(FlatBufferBuilder builder, int i) {
        builder.addOffset(4, i, 0);
    }

    public static int createTimestampsVector(FlatBufferBuilder builder, long[] jArr) {
        // Each element is 8 bytes wide and aligned to 8, and they are added in reverse for the
        // same reason as the offset vector.
        builder.startVector(8, jArr.length, 8);
        for (int length = jArr.length - 1; length >= 0; length--) {
            builder.addLong(jArr[length]);
        }
        return builder.endVector();
    }

    public static void addPayload(FlatBufferBuilder builder, int i) {
        builder.addOffset(1, i, 0);
    }

    public static void addMeta(FlatBufferBuilder builder, int i) {
        builder.addOffset(3, i, 0);
    }

    public static void addFlags(FlatBufferBuilder builder, byte jByte) {
        builder.addByte(0, jByte, 0);
    }

    public static void finishBuffer(FlatBufferBuilder builder, int i) {
        builder.finish(i);
    }

}
