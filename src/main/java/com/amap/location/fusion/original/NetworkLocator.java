/*
 * Wraps a NetworkLocatorClient as a fusion locator. The constructor builds a LocationConfig from
 * header values and the JSON config, then creates, registers and initialises the client.
 * startLocation and stopLocation register and remove the listener, guarded by the running flag.
 * Each received fix is validated, run through DetectionLists (or only recorded there in system
 * whitelist mode), cached, tagged "amapnl", reported, and used to toggle the policy's suspicious
 * flag, with counters sent through UpTunnel. When a location from another source is fed back
 * through onLocationReceived, network requests stop until restartLocation starts them again.
 */
package com.amap.location.fusion.original;

import com.amap.location.fusion.config.FusionConfigs;
import com.amap.location.fusion.config.LocatorControl;
import com.amap.location.fusion.detect.DetectionLists;
import com.amap.location.networklocator.NetworkLocatorClient;
import com.amap.location.networklocator.LocationConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

import location.cache.LocationCache;

public class NetworkLocator extends AbstractFusionLocator {
    /**
     * Holds the last DetectionLists code, so that event 110113 is sent only when the code changes,
     * not on every filtered fix.
     */
    private int lastCode = -1;
    private AmapLooper looper;
    private LocationConfig locatorConfig;
    private NetworkLocatorClient networkLocator;
    private DetectionLists locationFilter = new DetectionLists();
    private boolean systemWhitelist = false;
    private boolean suspicious = false;
    /**
     * True only for the first request after construction unless the header forces reverse
     * geocoding, because startLocation clears it after each request.
     */
    private boolean reverseGeo = true;
    private boolean running = false;
    private NetworkLocationListener listener = new com.amap.location.support.nl.NetworkLocationListener(1) {
        // Maps the fix type to counters: type 1 adds 108; type 2 adds 100042 and 107; type 3 adds
        // 100048 and 107; type 4 adds 100044; any other type adds nothing.
        private void countLocType(AmapLocationNetwork location) {
            int locType = location.getLocType();
            if (locType != 1) {
                if (locType == 2) {
                    UpTunnel.addCount(100042);
                    UpTunnel.addCount(107);
                    return;
                } else if (locType == 3) {
                    UpTunnel.addCount(100048);
                    UpTunnel.addCount(107);
                    return;
                } else if (locType != 4) {
                    return;
                } else {
                    UpTunnel.addCount(100044);
                    return;
                }
            }
            UpTunnel.addCount(108);
        }

        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
            // The log string is taken before filtering, so that it describes the raw fix even if
            // the filter substitutes another one.
            String wrongStr = TextUtils.getLocationLog(location);
            if (location == null || !location.isCorrect()) {
                UpTunnel.addCount(112);
                ALLog.i("netloc", "receive wrong net loc:" + wrongStr);
                return;
            }
            if (!NetworkLocator.this.systemWhitelist) {
                // The incoming time is kept so a substitution can be detected. If the filter
                // returns a fix whose time differs, for example 1000 instead of the incoming 2000,
                // that fix is marked as last and filtered-other.
                long utcTime = location.getLocationUtcTime();
                location = NetworkLocator.this.locationFilter.filter(location);
                int currentCode = NetworkLocator.this.locationFilter.currentCode();
                if (location != null && location.getLocationUtcTime() != utcTime) {
                    location.setLast(true);
                    location.setFilterOther(true);
                    UpTunnel.addCount(100231);
                    ALLog.i("netloc", "net loc filter shake:" + wrongStr);
                    if (currentCode != NetworkLocator.this.lastCode) {
                        UpTunnel.reportEvent(110113, new StringBuffer().append("code:").append(currentCode).append("|").append(wrongStr).append("|").append(TextUtils.getLocationLog(location)).toString().getBytes());
                    }
                }
                NetworkLocator.this.lastCode = currentCode;
            } else {
                // In whitelist mode the fix passes unchanged, but it is still recorded so the
                // filter history stays current.
                NetworkLocator.this.locationFilter.record(location);
            }
            LocationCache.getInstance().add(location);
            location.setSource("amapnl");
            NetworkLocator.this.report(location);
            NetworkLocator.this.updateSuspicious(location);
            countLocType(location);
        }
    };

    /**
     * isInnergw only feeds the LocatorControl policy, which is later cast back from locatePolicy
     * in several methods.
     */
    public NetworkLocator(boolean isInnergw, JSONObject json, AmapLooper looper) {
        this.looper = looper;
        this.locatorConfig = new LocationConfig();
        this.locatorConfig.license = HeaderConfig.getLicense();
        this.locatorConfig.mapKey = HeaderConfig.getMapkey();
        // Product id 0 gets a fixed product name, and every other product uses its process name.
        this.locatorConfig.productName = HeaderConfig.getProductId() == 0 ? "AmapSS_v2.0_R131029" : HeaderConfig.getProcessName();
        this.locatorConfig.productVersion = HeaderConfig.getProductVersion();
        this.locatorConfig.collVersion = HeaderConfig.getCollVersion();
        // Soft config is parsed only for product ids 0, 3 and 8.
        if (HeaderConfig.getProductId() == 0 || HeaderConfig.getProductId() == 3 || HeaderConfig.getProductId() == 8) {
            this.locatorConfig.softConfig = FusionConfigs.parseSoftConfig(json);
        }
        this.locatorConfig.defaultConfig = FusionConfigs.createDefaultConfig();
        this.locatorConfig.locatePolicy = new LocatorControl(isInnergw);
        // The client's own cache is off, while accepted fixes go to LocationCache instead.
        this.locatorConfig.cacheEnabled = false;
        this.locatorConfig.wifiEnabled = true;
        FusionConfigs.applyConfig(json, this.locatorConfig.params, (LocatorControl) this.locatorConfig.locatePolicy);
        this.networkLocator = new NetworkLocatorClient(this.locatorConfig);
        AmapContext.initNetworkLocator(this.networkLocator);
        this.networkLocator.init();
    }

    private void configureWifiScan() {
        // The scan interval is fixed at 3000 ms. The connected-Wi-Fi scan interval is 3000 ms
        // during navigation and 10000 ms otherwise.
        this.listener.setWifiScanInterval(3000);
        this.listener.setWifiConnectScanInterval(!MessageCenter.onNavi() ? 10000 : 3000);
    }

    private void updateSuspicious(AmapLocationNetwork location) {
        boolean suspicious;
        if (location == null) {
            return;
        }
        String retype = location.getRetype();
        String resubtype = location.getResubtype();
        // A fix is suspicious only when retype is "-1" and resubtype is "3", and the policy is
        // updated only when this flag flips.
        if (!"-1".equals(retype) || !"3".equals(resubtype)) {
            suspicious = false;
        } else {
            suspicious = true;
        }
        if (suspicious != this.suspicious) {
            ((LocatorControl) this.locatorConfig.locatePolicy).setSuspicious(suspicious);
            this.suspicious = suspicious;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void restartLocation() {
        // Resumes requests after stopLocation ended them, for example after onLocationReceived saw
        // another source.
        if (hasStart()) {
            startLocation();
        }
    }

    @Override
    public void setPaused(boolean paused) {
        ((LocatorControl) this.locatorConfig.locatePolicy).setPaused(paused);
    }

    @Override
    public void onLocationReceived(AmapLocation location) {
        // The network locator's own fixes come back tagged "amapnl" and must not stop it; only a
        // fix from another source does.
        if (location != null && !"amapnl".equals(location.getSource()) && hasStart()) {
            stopLocation();
        }
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void release() {
        this.networkLocator.destroy();
    }

    @Override
    public void startLocation() {
        // The running flag makes repeated starts no-ops, so interval changes need a stop first.
        // The long interval is narrowed to int.
        if (!this.running) {
            this.running = true;
            this.listener.setInterval((int) getInterval());
            this.listener.setOnlayOnline(false);
            configureWifiScan();
            if (HeaderConfig.isLocationWithReverseGeo()) {
                this.reverseGeo = true;
            }
            this.networkLocator.requestLocationUpdates(this.listener, this.reverseGeo, this.looper);
            this.reverseGeo = false;
            ALLog.i("netloc", "req net update");
        }
    }

    @Override
    public void stopLocation() {
        if (this.running) {
            this.running = false;
            this.networkLocator.removeUpdates(this.listener);
            // Clearing the filter on stop means detection starts without history after the next
            // start.
            this.locationFilter.clear();
        }
    }

    @Override
    public void setSystemWhitelist(boolean systemWhitelist) {
        this.systemWhitelist = systemWhitelist;
        // The flag is always stored and changes filtering, but the policy and scan intervals
        // change only when the app has a system whitelist.
        if (HeaderConfig.isAppHasSystemWhitelist()) {
            ((LocatorControl) this.locatorConfig.locatePolicy).setSystemWhitelist(systemWhitelist);
            configureWifiScan();
        }
    }
}
