/*
 * Holds one process-wide context for static lookup; getContext returns null until init runs.
 */
package core;

import android.content.Context;

/**
 * The application context, set once by SdkInitializer.
 */
public class ContextHolder {
    private static volatile Context context;

    public static void init(Context c) {
        // The application context is kept so that a static field does not hold an activity.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }
}
