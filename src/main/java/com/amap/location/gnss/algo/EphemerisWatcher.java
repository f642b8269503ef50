/*
 * Tracks the ephemeris file reported by EphemerisManager and sets up native RTK navigation from
 * it, exposing whether that setup reached the ready state. An instance initializer builds the
 * listener once, so register and unregister hand the same object to the manager. A registered flag
 * makes repeated register or unregister calls no-ops, and unregister also drops the state back to
 * idle so isRtkNavOk is false until a new setup succeeds.
 */
package com.amap.location.gnss.algo;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.rtk.EphemerisListener;
import com.amap.location.support.rtk.EphemerisManager;
import com.amap.location.support.util.TextUtils;

/**
 * 监听星历文件变化并初始化RTK导航数据
 */
public class EphemerisWatcher {
    private EphemerisListener ephemerisListener;
    private AmapLooper looper;
    private String ephemerisPath;
    private boolean registered;
    private final int idleStatus = 0;
    private final int readyStatus = 1;
    /**
     * Holds whatever setupRTKnav returned; isRtkNavOk treats only 1 as ready, so any other
     * returned value counts as not ready.
     */
    private int navState = idleStatus;

    public EphemerisWatcher(AmapLooper looper) {
        this.looper = looper;
    }

    public boolean isRtkNavOk() {
        return navState == readyStatus;
    }

    public void register() {
        if (registered) {
            return;
        }
        EphemerisManager.getInstance().addListener(ephemerisListener, looper);
        registered = true;
    }

    public void unregister() {
        if (!registered) {
            return;
        }
        EphemerisManager.getInstance().removeListener(ephemerisListener);
        navState = idleStatus;
        registered = false;
    }

    private EphemerisListener initListener() {
        return new EphemerisListener() {
            @Override
            public void onChange(String s, final String s1) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Setup runs when the path changes or the last setup did not reach ready; a
                // repeated notification for path A after A succeeded is skipped.
                if (!s.equals(ephemerisPath) || !isRtkNavOk()) {
                    try {
                        // Only the first argument is passed to native setup; the second is
                        // published to the shared config first.
                        GnssAlgoConfig.ephemerisPath = s1;
                        // If this throws, navState is reset to idle, so the next notification
                        // retries setup even though ephemerisPath below is still updated.
                        navState = AmapContext.getNativeAbility().setupRTKnav(s);
                    } catch (Throwable ignored) {
                        navState = idleStatus;
                    }
                }
                ephemerisPath = s;
                ALLog.i("gnssalgo", " Ephemeris filePath:" + s + ", " + s1 + ", rtkNavOk :" + navState);
            }
        };
    }

    {
        // Instance initializers run before the constructor body, so the listener exists before
        // register can be called.
        this.ephemerisListener = initListener();
    }
}
