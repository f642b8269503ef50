package com.amap.location.sdk.b;

import android.util.Log;

import com.amap.location.support.log.ILog;

/**
 * The library's log, written to logcat when enabled.
 */
public class LogcatLog implements ILog {
    private final boolean enabled;

    public LogcatLog(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void s(String tag, String sub, String msg) {
        if (enabled) {
            Log.i(tag, sub + ":" + msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
