// Stand-in for the launch SDK com.launcher, which can't be had: a plain type that lets app.launch.bridge.BridgeLauncher compile and run.
package com.launcher.session;

public class LaunchSession {
}
