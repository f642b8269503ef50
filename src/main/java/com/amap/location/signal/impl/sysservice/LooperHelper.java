package com.amap.location.signal.impl.sysservice;

import android.os.Handler;
import android.os.Looper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;

import java.util.concurrent.Executor;

/**
 * Turns the library's loopers back into Android ones.
 */
public class LooperHelper {

    public static Object unwrap(AmapLooper looper) {
        return looper == null ? null : looper.getAndroidLooperObject();
    }

    /** The given Android looper, else the main one. */
    public static Looper toLooper(Object looper) {
        return looper instanceof Looper ? (Looper) looper : Looper.getMainLooper();
    }

    /** Runs each task on the work looper. */
    public static Executor getExecutor() {
        final Handler handler = new Handler(toLooper(unwrap(AmapContext.getWorkLooper())));
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }
}
