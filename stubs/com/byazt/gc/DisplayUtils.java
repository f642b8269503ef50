// Stand-in for the display helper of the shaded com.byazt library, which can't be had.
package com.byazt.gc;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {

    /**
     * Density-independent pixels to whole pixels on the context's screen, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
