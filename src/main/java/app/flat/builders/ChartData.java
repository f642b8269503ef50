/*
 * Builds a FlatBuffers table with three slots, each holding an offset. Call startChartData first,
 * then any of the add methods, and finish with endChartData, which returns the finished table's
 * offset.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ChartData extends Table {
    public static void startChartData(FlatBufferBuilder builder) {
        // Opens an object with room for slots 0 to 2. Any labels, data or series vectors must
        // already be built, because the builder does not allow nesting while an object is open.
        builder.startObject(3);
    }

    public static int endChartData(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * An offset of 0 equals the default, so the builder leaves the slot out of the table.
     */
    public static void addOffset0(FlatBufferBuilder builder, int labels) {
        builder.addOffset(0, labels, 0);
    }

    public static void addOffset2(FlatBufferBuilder builder, int series) {
        builder.addOffset(2, series, 0);
    }

    public static void addOffset1(FlatBufferBuilder builder, int data) {
        builder.addOffset(1, data, 0);
    }
}
