package com.app.utils;

import android.app.QueuedWork;

import java.lang.reflect.Field;

/** Restarts the preferences as a new process would: pending writes flushed, files read again. */
final class TestPrefs {
    static void restart() throws Exception {
        QueuedWork.waitToFinish();
        Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
        cache.setAccessible(true);
        cache.set(null, null);
        Field instance = SPUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
