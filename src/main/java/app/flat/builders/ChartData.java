package app.flat.builders;

import com.loc.w3;
import com.loc.x3;

public final class ChartData extends x3 {
    /**
     * This type has no create method. Callers start, add the offsets for slots 0 to 2, then call
     * endChartData.
     */
    public static void startChartData(w3 builder) {
        builder.startObject(3);
    }

    public static int endChartData(w3 builder) {
        return builder.endObject();
    }

    public static void addOffset0(w3 builder, int labels) {
        builder.addOffset(0, labels, 0);
    }

    public static void addOffset2(w3 builder, int series) {
        builder.addOffset(2, series, 0);
    }

    public static void addOffset1(w3 builder, int data) {
        builder.addOffset(1, data, 0);
    }
}
