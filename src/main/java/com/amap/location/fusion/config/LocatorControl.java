package com.amap.location.fusion.config;

import com.amap.location.networklocator.LocationConfig;

/**
 * The network locator's policy as the fused provider steers it: a pause (idle) suspends its
 * requests. The suspicious and whitelist switches are kept for the locator's configuration.
 */
public class LocatorControl extends LocationConfig.LocatePolicy {
    private final boolean innerGateway;
    private boolean suspicious;
    private boolean systemWhitelist;

    public LocatorControl(boolean innerGateway) {
        this.innerGateway = innerGateway;
    }

    public void setPaused(boolean paused) {
        this.suspended = paused;
    }

    public void setSuspicious(boolean suspicious) {
        this.suspicious = suspicious;
    }

    public void setSystemWhitelist(boolean systemWhitelist) {
        this.systemWhitelist = systemWhitelist;
    }
}
