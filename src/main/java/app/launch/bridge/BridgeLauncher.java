/*
 * Starts two launch chains in a fixed order. LaunchChain gets the config, request, spec, session
 * and params. AppLaunchChain then gets the context from AppContextProvider plus the separate app
 * config and app params.
 */
package app.launch.bridge;

import com.launcher.core.LaunchChain;
import com.launcher.core.LaunchConfig;
import com.launcher.request.LaunchRequest;
import com.launcher.session.LaunchSession;
import com.launcher.spec.LaunchSpec;

import java.util.HashMap;

public final class BridgeLauncher {

    /**
     * Runs the launch chain, then the app launch chain with the current context.
     */
    public static void launch(LaunchConfig config, LaunchRequest request, LaunchSpec spec, LaunchSession session,
                              HashMap params, LaunchConfig appConfig,
                              HashMap appParams) {
        LaunchChain.start(config, request, spec, session, params);
        // None of the first chain's arguments reach this call. Only appConfig and appParams are
        // passed, along with the fetched context.
        com.launcher.core.AppLaunchChain.start(com.launcher.app.AppContextProvider.getContext(), appConfig, appParams);
    }

}
