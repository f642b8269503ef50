package app.flat.builders;

import com.loc.w3;
import com.loc.x3;

/**
 * Nine int slots, 0 to 8. The digit in the helper's name decides the slot, not the parameter name.
 */
public final class CounterSample extends x3 {
    public static void addInt4(w3 builder, int metricSeriesId) {
        builder.addInt(4, metricSeriesId, 0);
    }

    public static void addInt8(w3 builder, int sumAggregate) {
        builder.addInt(8, sumAggregate, 0);
    }

    public static void addInt3(w3 builder, int counterSeriesId) {
        builder.addInt(3, counterSeriesId, 0);
    }

    public static int endTable(w3 builder) {
        return builder.endObject();
    }

    public static void addInt0(w3 builder, int timeBucket) {
        builder.addInt(0, timeBucket, 0);
    }

    public static void addInt7(w3 builder, int collisionCount) {
        builder.addInt(7, collisionCount, 0);
    }

    public static void addInt6(w3 builder, int retryCount) {
        builder.addInt(6, retryCount, 0);
    }

    public static int createCounterSample(w3 builder, int timeBucket, int category, int counterSeriesId, int metricSeriesId, int contextId, int procedureId, int stageId, int retryCount, int collisionCount) {
        builder.startObject(9);
        // Each argument lands in the slot that matches its position in the parameter list:
        // timeBucket to 0, and on through collisionCount to 8.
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

    public static void addInt2(w3 builder, int category) {
        builder.addInt(2, category, 0);
    }

    public static void addInt5(w3 builder, int stageId) {
        builder.addInt(5, stageId, 0);
    }

    public static void addInt1(w3 builder, int counterSeriesId) {
        builder.addInt(1, counterSeriesId, 0);
    }
}
