// Stand-in for the crash and log reporting SDK com.support.log, which can't be had: the report
// goes to the device log instead of a reporting server.
package com.support.log;

import android.util.Log;

public final class LogReporter {

    public static void report(String type, String message) {
        Log.e(type, message);
    }
}
