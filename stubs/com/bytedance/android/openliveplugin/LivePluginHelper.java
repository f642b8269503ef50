// Stand-in for the live plugin's helper (com.bytedance.android.openliveplugin.LivePluginHelper): keeps the
// init listeners and the background flag that LivePluginHelper$1 reads. No anonymous class here: the
// first commit's LivePluginHelper$1 holds that class name.
package com.bytedance.android.openliveplugin;

import com.bytedance.android.live.base.api.ILiveInitCallback;

import java.util.ArrayList;
import java.util.List;

public class LivePluginHelper {

    private static final List<ILiveInitCallback> INIT_LISTENERS = new ArrayList<>();
    private static boolean stopAppLogOnEnterBackground;

    public static void addInitListener(ILiveInitCallback callback) {
        if (callback != null && !INIT_LISTENERS.contains(callback)) {
            INIT_LISTENERS.add(callback);
        }
    }

    public static boolean getStopAppLogOnEnterBackground() {
        return stopAppLogOnEnterBackground;
    }

    public static final class LiveInitCallback implements ILiveInitCallback {
        public static final LiveInitCallback INSTANCE = new LiveInitCallback();

        private LiveInitCallback() {
        }
    }
}
