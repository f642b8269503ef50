/*
 * Builds a FlatBuffers table of int fields in one of two forms. createMetricSample fills ten
 * slots. createMetricSampleCompact opens nine slots and fills only four of them. Each add method
 * writes one int into the slot given by its number.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class MetricSample extends Table {
    public static void addInt3(FlatBufferBuilder builder, int successes) {
        builder.addInt(3, successes, 0);
    }

    public static void addInt7(FlatBufferBuilder builder, int retries) {
        builder.addInt(7, retries, 0);
    }

    public static void addInt8(FlatBufferBuilder builder, int resultAggregate) {
        builder.addInt(8, resultAggregate, 0);
    }

    public static void addInt2(FlatBufferBuilder builder, int attempts) {
        builder.addInt(2, attempts, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * The helper's number sets each slot: resultAggregate goes to 9, retries to 8, queueDepth to
     * 7, latencyP95 to 6, latencyP50 to 5, failures to 4, successes to 3, attempts to 2, category
     * to 1 and timeBucket to 0. Any argument equal to 0 is omitted.
     */
    public static int createMetricSample(FlatBufferBuilder builder, int timeBucket, int category, int attempts, int successes, int failures, int latencyP50, int latencyP95, int queueDepth, int retries, int resultAggregate) {
        builder.startObject(10);
        addInt9(builder, resultAggregate);
        addInt8(builder, retries);
        addInt7(builder, queueDepth);
        addInt6(builder, latencyP95);
        addInt5(builder, latencyP50);
        addInt4(builder, failures);
        addInt3(builder, successes);
        addInt2(builder, attempts);
        addInt1(builder, category);
        addInt0(builder, timeBucket);
        return endTable(builder);
    }

    public static void addInt6(FlatBufferBuilder builder, int latencyP95) {
        builder.addInt(6, latencyP95, 0);
    }

    public static void addInt5(FlatBufferBuilder builder, int latencyP50) {
        builder.addInt(5, latencyP50, 0);
    }

    /**
     * Writes attempts to slot 4, category to 3, timeBucket to 2 and retries to 8. Slots 0, 1, 5, 6
     * and 7 are never written, so a reader sees 0 there. The object has nine slots rather than
     * ten, so it gets a shorter vtable than the full form.
     */
    public static int createMetricSampleCompact(FlatBufferBuilder builder, int timeBucket, int category, int attempts, int retries) {
        builder.startObject(9);
        addInt4(builder, attempts);
        addInt3(builder, category);
        addInt2(builder, timeBucket);
        addInt8(builder, retries);
        return endTable(builder);
    }

    public static void addInt1(FlatBufferBuilder builder, int category) {
        builder.addInt(1, category, 0);
    }

    public static void addInt4(FlatBufferBuilder builder, int failures) {
        builder.addInt(4, failures, 0);
    }

    public static void addInt0(FlatBufferBuilder builder, int timeBucket) {
        builder.addInt(0, timeBucket, 0);
    }

    public static void addInt9(FlatBufferBuilder builder, int queueDepth) {
        builder.addInt(9, queueDepth, 0);
    }
}
