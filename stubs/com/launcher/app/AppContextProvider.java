// Stand-in for the launch SDK com.launcher, which can't be had: the context is the running
// Application, read from the framework.
package com.launcher.app;

import android.content.Context;

public final class AppContextProvider {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
