/*
 * Sets a GradientDrawable's fill to a parsed color string and returns the radius converted by
 * DisplayUtils.dpToPx, without applying that radius to the drawable.
 */
package ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.byazt.gc.DisplayUtils;

public final class GradientColorHelper {
    public static int applyColor(String hexColor, GradientDrawable backgroundDrawable, Context context, float radius) {
        backgroundDrawable.setColor(Color.parseColor(hexColor));
        return DisplayUtils.dpToPx(context, radius);
    }
}
