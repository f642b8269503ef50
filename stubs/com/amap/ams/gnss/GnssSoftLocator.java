// Stand-in for the soft-RTK locator SDK (com.amap.ams.gnss), an outside native engine that can't be
// had: it starts and stops but never produces a location.
package com.amap.ams.gnss;

import com.amap.location.support.location.AbstractLocator;

public class GnssSoftLocator extends AbstractLocator {
    private boolean running;

    @Override
    public void init() {
    }

    @Override
    public void release() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void startLocation() {
        running = true;
    }

    @Override
    public void stopLocation() {
        running = false;
    }
}
