/*
 * Base for one detection stage: it carries a result code and type, fills results with them, and
 * wraps subclass onStart and onStop with a started flag so that repeated start or stop calls do
 * nothing. Subclasses supply evaluate, which DiscernManager calls with the location being checked.
 */
package com.amap.location.sdk.discern;

import com.amap.location.support.app.IModule;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;

import com.amap.location.support.bean.location.AmapLocation;
import result.ResultHandler;

public abstract class DiscernStage implements IModule {

    public int stage;
    public int type;
    public boolean started;
    public AmapLooper looper;
    private Runnable durationTimer = new Runnable() {
        public void run() {
            DiscernStage.this.stop();
            ALLog.i(DiscernManager.TAG, "duration stop");
        }
    };

    public DiscernStage(AmapLooper looper, int stage, int type) {
        this.looper = looper;
        this.stage = stage;
        this.type = type;
    }

    public abstract ResultHandler evaluate(AmapLocation location);

    /**
     * The code becomes the stage number, so a flagging stage reports its group: stage 3, type 31
     * yields code 3, type 31.
     */
    public void fillResult(ResultHandler classification, int score, String detail) {
        classification.code = this.stage;
        classification.type = this.type;
        classification.score = score;
        classification.detail = detail;
    }

    public void init() {
    }

    public boolean isRunning() {
        return this.started;
    }

    public abstract void onStart();

    public abstract void onStop();

    public void release() {
    }

    public void start() {
        // started is set only after onStart returns; if onStart throws, the flag stays false and a
        // later start tries again.
        try {
            if (!this.started) {
                onStart();
            }
            this.started = true;
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    @Override
    public void stop() {
        // Likewise, an onStop that throws leaves started true, so a later stop calls it again.
        try {
            if (this.started) {
                onStop();
            }
            this.started = false;
        } catch (Exception e) {
            ALLog.d(e);
        }
    }
}
