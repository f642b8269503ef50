/*
 * Builds Android-backed handler threads, loopers and handlers. It creates LooperThread instances,
 * wraps system loopers in MessageLooper, and builds MessageHandler objects over either kind of
 * looper. One main-thread wrapper is created lazily and shared by every caller. Each thread's own
 * wrapper is cached in a thread-local.
 */
package com.amap.location.handler;

import android.os.Looper;

import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.HandlerThreadManager;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;

public class DefaultHandlerThreadManager implements HandlerThreadManager {

    /**
     * Volatile so that the double-checked creation in getMainAmapLooper publishes a fully built
     * wrapper to other threads.
     */
    private volatile MessageLooper mainLooper;

    public LooperThread newHandlerThread(String name, int priority, OnLooperPrepared preparedCallback) {
        return new LooperThread(name, priority, preparedCallback);
    }

    @Override
    public AmapHandlerThread createHandlerThread(String name, int priority, OnLooperPrepared preparedCallback) {
        return newHandlerThread(name, priority, preparedCallback);
    }

    @Override
    public AmapHandler createHandler(AmapLooper amapLooper, OnHandleMessage onHandleMessage) {
        return new MessageHandler(amapLooper, onHandleMessage);
    }

    @Override
    public AmapHandler createHandlerBySystemLooper(Object systemLooper, OnHandleMessage onHandleMessage) {
        // Any other object, including null, gives a null handler rather than an exception.
        if (systemLooper instanceof Looper) {
            return new MessageHandler((Looper) systemLooper, onHandleMessage);
        }
        return null;
    }

    @Override
    public Object getMainLooperObject() {
        return Looper.getMainLooper();
    }

    @Override
    public AmapLooper getMainAmapLooper() {
        if (mainLooper == null) {
            synchronized (DefaultHandlerThreadManager.class) {
                if (mainLooper == null) {
                    mainLooper = new MessageLooper(Looper.getMainLooper());
                }
            }
        }
        return mainLooper;
    }

    /**
     * Per-thread cache for getMyAmapLooper: the wrapper made on a thread's first call is returned
     * for every later call on that thread.
     */
    public static final ThreadLocal<AmapLooper> looperHolder = new ThreadLocal<AmapLooper>();

    @Override
    public Object getMyLooperObject() {
        return Looper.myLooper();
    }

    @Override
    public AmapLooper getMyAmapLooper() {
        if (looperHolder.get() == null) {
            // Looper.myLooper() is null on a thread that never prepared a looper, so the cached
            // wrapper then holds null.
            MessageLooper messageLooper = new MessageLooper(Looper.myLooper());
            looperHolder.set(messageLooper);
            return messageLooper;
        }
        return looperHolder.get();
    }

}
