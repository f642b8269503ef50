/*
 * Deprecated preferences named after the context's package name and opened with mode 1.
 */
package tray.legacy;

import android.content.Context;

@Deprecated
public class LegacyDefaultTrayPreferences extends TrayPreferences {

    private static final int DEFAULT_MODE = 1;

    public LegacyDefaultTrayPreferences(Context context) {
        super(context, context.getPackageName(), DEFAULT_MODE);
    }
}
