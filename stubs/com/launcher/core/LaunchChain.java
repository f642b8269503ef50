// Stand-in for the launch SDK com.launcher, which can't be had: the SDK's launch steps are not
// rebuilt, so starting the chain does nothing.
package com.launcher.core;

import com.launcher.request.LaunchRequest;
import com.launcher.session.LaunchSession;
import com.launcher.spec.LaunchSpec;

import java.util.HashMap;

public final class LaunchChain {

    public static void start(LaunchConfig config, LaunchRequest request, LaunchSpec spec, LaunchSession session,
                             HashMap params) {
    }
}
