package app.integrity;

import android.content.Context;

public class HookDetector {
    /**
     * A hook framework shows up as a frame of its own classes below the app's call stack.
     */
    public static boolean isHooked(Context context) {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String c = e.getClassName().toLowerCase();
            if (c.contains("xposed") || c.contains("substrate") || c.contains("frida")) {
                return true;
            }
        }
        return false;
    }
}
