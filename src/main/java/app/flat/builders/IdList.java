package app.flat.builders;

import com.loc.w3;
import com.loc.x3;

public final class IdList extends x3 {
    public static int endTable(w3 builder) {
        return builder.endObject();
    }

    public static int createIdVector(w3 builder, int[] data) {
        int dataLength = data.length;
        // Elements are pushed last to first, so the finished vector reads in array order. An empty
        // array gives an empty vector.
        builder.startVector(4, dataLength, 4);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int createIdList(w3 builder, int idsOffset) {
        // idsOffset has to come from createIdVector, called before startObject here.
        builder.startObject(1);
        addOffset0(builder, idsOffset);
        return endTable(builder);
    }

    public static void addOffset0(w3 builder, int idsOffset) {
        builder.addOffset(0, idsOffset, 0);
    }
}
