package com.amap.location.networklocator.utils;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;

/**
 * Runs the scheduler's refresh once per period on its looper. updatePeriod re-arms the next run;
 * resetScan drops a pending run and asks for a fresh Wi-Fi scan; release stops it.
 */
public class ScanController {
    private final AmapHandler handler;
    private final Runnable refresh;
    private volatile boolean released;

    public ScanController(AmapLooper looper, Runnable refresh) {
        this.refresh = refresh;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OnHandleMessage() {
            @Override
            public void handleMessage(int what, int arg1, int arg2, Object obj) {
            }
        });
    }

    public void updatePeriod(int period) {
        if (released) {
            return;
        }
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, period);
    }

    public void resetScan() {
        handler.removeCallbacks(refresh);
        try {
            AmapContext.getSignalManager().getWifi().startScan();
        } catch (Exception e) {
            // No Wi-Fi provider: the request goes out with what is known.
        }
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
