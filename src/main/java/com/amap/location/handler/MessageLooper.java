/*
 * Wraps an Android Looper and records in a volatile flag whether it was quit through this wrapper,
 * which MessageHandler checks before each post or send.
 */
package com.amap.location.handler;

import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;

public class MessageLooper implements AmapLooper {

    public Looper looper;

    public MessageLooper(Looper looper) {
        this.looper = looper;
    }

    public Looper getLooper() {
        return looper;
    }

    @Override
    public Object getAndroidLooperObject() {
        return looper;
    }

    private volatile boolean quit;

    @Override
    public boolean isQuit() {
        return quit;
    }

    @Override
    public void quit() {
        // With a null looper the flag stays false, so isQuit never reports quit for a wrapper
        // around no looper.
        if (looper != null) {
            quit = true;
            looper.quit();
        }
    }

    @Override
    public void quitSafely() {
        if (looper != null) {
            quit = true;
            looper.quitSafely();
        }
    }

}
