/*
 * Runs an Android HandlerThread and exposes its looper as a lazily created MessageLooper. Once the
 * looper is ready on the new thread, it hands that wrapper to an optional callback.
 */
package com.amap.location.handler;

import android.os.HandlerThread;
import android.os.Looper;

import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;

public class LooperThread extends HandlerThread implements AmapHandlerThread {

    public OnLooperPrepared preparedCallback;

    public LooperThread(String name, int priority, OnLooperPrepared preparedCallback) {
        super(name, priority);
        this.preparedCallback = preparedCallback;
    }

    public volatile AmapLooper amapLooper;

    private Object lock = new Object();

    @Override
    public AmapLooper getAmapLooper() {
        // getLooper() blocks until the thread has prepared its looper and returns null if the
        // thread is not alive; nothing is cached then, so a later call tries again.
        if (amapLooper == null) {
            synchronized (lock) {
                if (amapLooper == null) {
                    Looper looper = getLooper();
                    if (looper == null) {
                        return null;
                    }
                    amapLooper = new MessageLooper(looper);
                }
            }
        }
        return amapLooper;
    }

    @Override
    public void onLooperPrepared() {
        // Runs on the new thread before its loop starts, so the wrapper is created here before the
        // callback reads the field.
        getAmapLooper();
        if (preparedCallback != null) {
            preparedCallback.onAmapLooperPrepared(amapLooper);
        }
    }

    @Override
    public boolean quitThread() {
        return super.quit();
    }

    @Override
    public void start() {
        super.start();
    }

}
