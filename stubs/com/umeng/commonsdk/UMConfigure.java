// Stand-in for the Umeng common SDK's UMConfigure (analytics/push setup), which is not served:
// setup calls are logged when logging is on; nothing is collected or sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        if (logEnabled) Log.i(TAG, "preInit channel=" + channel);
    }

    public static void init(Context context, String appKey, String channel) {
        if (logEnabled) Log.i(TAG, "init channel=" + channel);
    }
}
