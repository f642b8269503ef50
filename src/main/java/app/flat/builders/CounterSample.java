/*
 * Builds a nine-slot FlatBuffers table of int fields. createCounterSample fills every slot in one
 * call. Each single add method writes one int into the slot named by its number, so a caller doing
 * it by hand must open an object with nine slots and close it with endTable.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class CounterSample extends Table {
    public static void addInt4(FlatBufferBuilder builder, int metricSeriesId) {
        builder.addInt(4, metricSeriesId, 0);
    }

    public static void addInt8(FlatBufferBuilder builder, int sumAggregate) {
        builder.addInt(8, sumAggregate, 0);
    }

    public static void addInt3(FlatBufferBuilder builder, int counterSeriesId) {
        builder.addInt(3, counterSeriesId, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addInt0(FlatBufferBuilder builder, int timeBucket) {
        builder.addInt(0, timeBucket, 0);
    }

    public static void addInt7(FlatBufferBuilder builder, int collisionCount) {
        builder.addInt(7, collisionCount, 0);
    }

    public static void addInt6(FlatBufferBuilder builder, int retryCount) {
        builder.addInt(6, retryCount, 0);
    }

    /**
     * The helper's number, not its parameter name, decides each value's slot. collisionCount goes
     * to slot 8, retryCount to 7, stageId to 6, procedureId to 5, contextId to 4, metricSeriesId
     * to 3, counterSeriesId to 2, category to 1 and timeBucket to 0. Slots are added from highest
     * to lowest, and any value of 0 is omitted.
     */
    public static int createCounterSample(FlatBufferBuilder builder, int timeBucket, int category, int counterSeriesId, int metricSeriesId, int contextId, int procedureId, int stageId, int retryCount, int collisionCount) {
        builder.startObject(9);
        addInt8(builder, collisionCount);
        addInt7(builder, retryCount);
        addInt6(builder, stageId);
        addInt5(builder, procedureId);
        addInt4(builder, contextId);
        addInt3(builder, metricSeriesId);
        addInt2(builder, counterSeriesId);
        addInt1(builder, category);
        addInt0(builder, timeBucket);
        return endTable(builder);
    }

    public static void addInt2(FlatBufferBuilder builder, int category) {
        builder.addInt(2, category, 0);
    }

    public static void addInt5(FlatBufferBuilder builder, int stageId) {
        builder.addInt(5, stageId, 0);
    }

    public static void addInt1(FlatBufferBuilder builder, int counterSeriesId) {
        builder.addInt(1, counterSeriesId, 0);
    }
}
