// Stand-in for the launch SDK com.launcher, which can't be had: the SDK's launch steps are not
// rebuilt, so starting the chain does nothing.
package com.launcher.core;

import android.content.Context;

import java.util.HashMap;

public final class AppLaunchChain {

    public static void start(Context context, LaunchConfig config, HashMap params) {
    }
}
