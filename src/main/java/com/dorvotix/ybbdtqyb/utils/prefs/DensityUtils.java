/*
 * Converts dp to whole pixels by multiplying by the display density and rounding. Also wraps
 * Bitmap.createScaledBitmap with filtering turned on.
 */
package com.dorvotix.ybbdtqyb.utils.prefs;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * dp to pixel conversions by the display density, and bitmap scaling.
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Math.round is applied to the float product. For example, at density 2.75, 10 dp gives
        // 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPxInt(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
