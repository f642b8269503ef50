// Stand-in for the Umeng common SDK's UMUtils, which is not served: the main-process check.
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {
    /** The calling process is the app's main process (its name is the package name). */
    public static boolean isMainProgress(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
