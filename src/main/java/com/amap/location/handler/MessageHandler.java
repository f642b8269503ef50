/*
 * Adapts an Android Handler to the AmapHandler interface. Messages are built from what, arg1, arg2
 * and obj, then delivered back to an OnHandleMessage callback on the looper's thread. Every post,
 * send and remove call first checks the AmapLooper held in the looper field. Once that wrapper
 * reports it has quit, or when it is null, these calls do nothing and the sends return false.
 */
package com.amap.location.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;

public class MessageHandler implements AmapHandler {

    /**
     * Only this wrapper's quit flag is consulted, so quitting the same Android looper through a
     * different MessageLooper does not make isQuit true here.
     */
    private AmapLooper looper;
    private Handler handler;

    public MessageHandler(Looper looper, final OnHandleMessage callback) {

        // A fresh wrapper is made for the given looper, so its quit flag starts false even if the
        // looper was quit through another wrapper.
        this.looper = new MessageLooper(looper);
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // A null callback is allowed: messages are then consumed silently, while posted
                // Runnables still run because Handler dispatches them before handleMessage.
                if (callback != null) {
                    callback.handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
            }
        };
    }

    public MessageHandler(AmapLooper looper, final OnHandleMessage callback) {

        // The given wrapper is kept as it is, so a null looper makes every guarded call below a
        // no-op even though the Handler is bound to the main looper.
        this.looper = looper;
        Looper androidLooper = null;
        // Only a MessageLooper exposes its Android looper; any other AmapLooper implementation, or
        // null, leaves androidLooper null.
        if (looper instanceof MessageLooper) {
            androidLooper = ((MessageLooper) looper).getLooper();
        }

        // 如果拿不到Android系统的looper，就使用主线程的
        if (androidLooper == null) {
            androidLooper = Looper.getMainLooper();
        }

        this.handler = new Handler(androidLooper) {
            @Override
            public void handleMessage(Message msg) {
                if (callback != null) {
                    callback.handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
            }
        };
    }

    @Override
    public Object getAndroidHandlerObject() {
        return handler;
    }

    @Override
    public AmapLooper getLooper() {
        return looper;
    }

    @Override
    public boolean hasMessages(int what) {
        // Unlike the methods below, this does not check the quit flag, so it can still answer
        // after quit.
        return handler.hasMessages(what);
    }

    @Override
    public boolean post(Runnable r) {
        // Returns false without touching the Handler once the looper has been quit through this
        // wrapper.
        if (looper != null && !looper.isQuit()) {
            return handler.post(r);
        }
        return false;
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        if (looper != null && !looper.isQuit()) {
            return handler.postDelayed(r, delayMillis);
        }
        return false;
    }

    @Override
    public void removeCallbacks(Runnable r) {
        if (looper != null && !looper.isQuit()) {
            handler.removeCallbacks(r);
        }
    }

    @Override
    public void removeCallbacks(Runnable r, Object token) {
        if (looper != null && !looper.isQuit()) {
            handler.removeCallbacks(r, token);
        }
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        if (looper != null && !looper.isQuit()) {
            handler.removeCallbacksAndMessages(token);
        }
    }

    @Override
    public void removeMessages(int what) {
        if (looper != null && !looper.isQuit()) {
            handler.removeMessages(what);
        }
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        if (looper != null && !looper.isQuit()) {
            // Message.obtain takes a message from the system pool, and fields not set here stay at
            // their cleared defaults, 0 and null, which is what the callback receives.
            Message msg = Message.obtain();
            msg.what = what;
            return handler.sendMessageDelayed(msg, delayMillis);
        }
        return false;
    }

    @Override
    public boolean sendMessage(int what) {
        if (looper != null && !looper.isQuit()) {
            Message msg = Message.obtain();
            msg.what = what;
            return handler.sendMessage(msg);
        }
        return false;
    }

    @Override
    public boolean sendMessage(int what, int arg1, int arg2) {
        if (looper != null && !looper.isQuit()) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            return handler.sendMessage(msg);
        }
        return false;
    }

    @Override
    public boolean sendMessage(int what, int arg1, int arg2, Object obj) {
        if (looper != null && !looper.isQuit()) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
            return handler.sendMessage(msg);
        }
        return false;
    }

    @Override
    public boolean sendMessage(int what, Object obj) {
        if (looper != null && !looper.isQuit()) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            return handler.sendMessage(msg);
        }
        return false;
    }

    @Override
    public boolean sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMillis) {
        if (looper != null && !looper.isQuit()) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
            return handler.sendMessageDelayed(msg, delayMillis);
        }
        return false;
    }
}
