/*
 * Base for the locators that the fusion filter drives. It keeps a request interval, 1000 by
 * default, which NetworkLocator reads when it starts, and declares hooks for fed-back locations,
 * reset, restart, pausing and whitelist mode.
 */
package com.amap.location.fusion.original;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.location.AbstractLocator;

public abstract class AbstractFusionLocator extends AbstractLocator {
    private long interval = 1000;

    public long getInterval() {
        return interval;
    }

    public abstract void onLocationReceived(AmapLocation location);

    public abstract void reset();

    public abstract void restartLocation();

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public abstract void setPaused(boolean paused);

    public abstract void setSystemWhitelist(boolean z);
}
