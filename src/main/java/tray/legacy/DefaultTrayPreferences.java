package tray.legacy;

import android.content.Context;

/**
 * Preferences named after the package of the given context.
 */
public class DefaultTrayPreferences extends TrayPreferences {

    private static final int DEFAULT_MODE = 1;

    public DefaultTrayPreferences(Context context) {
        // Every instance built for the same package gets the same storage name and mode 1.
        super(context, context.getPackageName(), DEFAULT_MODE);
    }
}
