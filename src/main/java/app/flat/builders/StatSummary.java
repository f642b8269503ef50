/*
 * Builds an eight-slot FlatBuffers summary table holding one long and seven ints.
 * createStatSummary fills every slot. Each add method writes one value into its numbered slot
 * between startObject and endTable.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class StatSummary extends Table {
    public static void addInt3(FlatBufferBuilder builder, int max) {
        builder.addInt(3, max, 0);
    }

    public static void addInt2(FlatBufferBuilder builder, int min) {
        builder.addInt(2, min, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addInt0(FlatBufferBuilder builder, int metricIndex) {
        builder.addInt(0, metricIndex, 0);
    }

    public static void addInt7(FlatBufferBuilder builder, int flags) {
        builder.addInt(7, flags, 0);
    }

    public static void addInt6(FlatBufferBuilder builder, int updateIntervalCs) {
        builder.addInt(6, updateIntervalCs, 0);
    }

    /**
     * sumQ16 is added first because it is the only 8-byte field, so it gets aligned before the
     * ints follow. Slots are metricIndex 0, count 1, min 2, max 3, sumQ16 4, p50X100 5,
     * updateIntervalCs 6 and flags 7. A value of 0 is omitted, so min or max of 0 reads back as
     * the default 0.
     */
    public static int createStatSummary(FlatBufferBuilder builder, int metricIndex, int count, int min, int max, long sumQ16, int p50X100, int updateIntervalCs, int flags) {
        builder.startObject(8);
        addLong4(builder, sumQ16);
        addInt7(builder, flags);
        addInt6(builder, updateIntervalCs);
        addInt5(builder, p50X100);
        addInt3(builder, max);
        addInt2(builder, min);
        addInt1(builder, count);
        addInt0(builder, metricIndex);
        return endTable(builder);
    }

    public static void addInt1(FlatBufferBuilder builder, int count) {
        builder.addInt(1, count, 0);
    }

    public static void addInt5(FlatBufferBuilder builder, int p50X100) {
        builder.addInt(5, p50X100, 0);
    }

    public static void addLong4(FlatBufferBuilder builder, long sumQ16) {
        builder.addLong(4, sumQ16, 0L);
    }
}
