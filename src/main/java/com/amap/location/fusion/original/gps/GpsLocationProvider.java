/*
 * Filters raw GNSS fixes and turns the accepted ones into fused, reported and cached locations,
 * while managing optional extra RTK-style locators and a network "heartbeat". Each fix from
 * gpsListener goes through a chain of checks: ForgeryDetector, GnssBlockChecker,
 * GnssLocationController and IndoorGpsChecker. Any check can reject the fix; a rejected fix sets a
 * GnssBlockState reason and stops there. A fix that passes every check goes to FusionEngine and to
 * mCallback through report. An accepted fix also goes into LocationCache, may trigger a network
 * request, and reschedules two watchdog Runnables on the looper's handler. startLocation and
 * stopLocation register and remove the listeners, and scene changes start or stop softLocator and
 * HmsLocator, whose results reach mCallback as sub locations.
 */
package com.amap.location.fusion.original.gps;

import com.amap.ams.gnss.GnssSoftLocator;
import com.amap.location.fusion.FusionEngine;
import com.amap.location.fusion.detect.GnssLossMonitor;
import com.amap.location.fusion.detect.InsDetectorManager;
import com.amap.location.fusion.detect.LocationInsDetector;
import com.amap.location.fusion.original.AbstractFusionLocator;
import com.amap.location.gnss.GnssAlgoManager;
import com.amap.location.gnss.GnssBlockChecker;
import com.amap.location.gnss.GnssLocationController;
import com.amap.location.gnss.GnssRawCollector;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.location.AbstractLocationCallback;
import com.amap.location.support.location.AbstractLocator;
import com.amap.location.support.location.LocatorFactory;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;
import location.cache.LocationCache;
import location.base.GnssListener;
import app.text.StringBuilderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GpsLocationProvider extends AbstractFusionLocator{

    /**
     * Started by networkResetTask when no fix has been accepted within mainIntervalMs, and stopped
     * again on every accepted fix.
     */
    private final GnssLossMonitor gnssProcessor;

    /**
     * Shared with FusionEngine and GnssLocationController, which receive it in the constructor, so
     * it must be initialized before they are built.
     */
    private final GnssAlgoManager softGnssEngine;

    private final ForgeryDetector forgeryDetector;

    /**
     * Passed unchanged to every GnssBlockState update and to the engine and block checker at
     * construction.
     */
    private boolean softMode;

    private final FusionEngine fusionEngine;

    /**
     * Static, so a value loaded by one instance applies to all. When true, the fusion engine is
     * not stopped after each accepted fix, and the first soft timeout in startLocation is posted
     * after 100 ms instead of softGnssTimeoutMs.
     */
    public static boolean keepSoftAlgo = false;

    private final IndoorGpsChecker indoorGpsChecker;

    /**
     * Non-null only in soft mode, when the cloud key "rtk_type_sys" equals "hms" and one of two
     * ManuUtil vendor checks passes; every use is null-guarded.
     */
    private HmsLocator hmsLocator;

    //if rtk is enabled
    private AbstractLocator softLocator;

    private final GnssRawCollector gnssMonitor;

    /**
     * Delay before networkResetTask fires after the last accepted fix or start; setSystemWhitelist
     * switches it between 5000 and 10000.
     */
    private int mainIntervalMs = 10000;

    /**
     * Delay before softGnssTimeoutTask fires; starts at 2000 and setSystemWhitelist switches it
     * between 1200 and 10000.
     */
    private int softGnssTimeoutMs = 2000;

    /**
     * Receives a copy of every satellite status update from satelliteListener; null means
     * satellite updates are dropped.
     */
    private GnssListener rtkListener;

    private AmapHandler handler;

    private final GnssLocationController gnssFilter;

    private AmapLooper looper;

    /**
     * Heartbeat settings, updated from the cloud "heartbeat" object; while false,
     * requestNetworkLocation returns at once.
     */
    private boolean heartbeatEnabled = false;

    private int defaultTime = 5 * 60 * 1000;
    private int highFrequencyTime = 10 * 1000;
    private int disThreshold = 2000;
    /**
     * Current minimum gap between heartbeat requests, starting equal to defaultTime;
     * networkListener switches it to highFrequencyTime or back to defaultTime after each network
     * answer.
     */
    private int requestInterval = 5 * 60 * 1000;
    /**
     * Distance sent as the last field of the heartbeat payload; it is reset to 0 whenever a
     * network answer is closer than disThreshold.
     */
    private int lastDistance = 0;
    private boolean softExpansion;
    /**
     * '#'-delimited list of scene numbers in which softLocator runs, overridable by the cloud key
     * "rtk_type_soft_scene".
     */
    private String scenes = "#5#1#2#";

    /**
     * Wrapping the number in '#' makes the match exact: with "#5#1#2#", scene 1 matches "#1#",
     * while scene 12 looks for "#12#" and does not match.
     */
    private boolean isInScene(int scene) {
        return scenes.contains("#" + scene + "#");
    }

    /**
     * Elapsed-realtime of the last heartbeat request. At 0 the first request passes once elapsed
     * realtime reaches requestInterval.
     */
    private long lastRequestTime = 0;

    /**
     * Field initializers such as gpsListener and subLocationListener run before this body, so they
     * are already non-null when used here. The steps run in dependency order: the soft flag is set
     * on softGnssEngine, then FusionEngine and GnssLocationController are built on it.
     */
    public GpsLocationProvider(boolean softMode, AmapLooper looper) {
        this.softMode = softMode;
        this.looper = looper;
        // All watchdog tasks are posted to this handler, so they run on the same looper as the
        // GNSS and cloud callbacks.
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);

        LocationInsDetector.getInstance().init(looper);

        gnssMonitor = new GnssRawCollector(looper);

        //初始化gps丢失监控
        gnssProcessor = new GnssLossMonitor(looper);

        //初始化融合计算
        softGnssEngine = new GnssAlgoManager();

        //先初始化soft的标志
        softGnssEngine.initialize(softMode);

        //初始化gps丢失监控
        GnssBlockChecker.getInstance().init(looper, softMode);

        //初始化融合定位
        fusionEngine = new FusionEngine(softGnssEngine, subLocationListener, looper);

        //初始化gps过滤
        gnssFilter = new GnssLocationController(looper, softGnssEngine);

        //安全判断
        forgeryDetector = new ForgeryDetector();

        //室内gnss过滤
        indoorGpsChecker = new IndoorGpsChecker();

        gpsListener.setMinTime(1000);
        gpsListener.setMinDistance(0);

        // The extra locators, heartbeat config and keepSoftAlgo load only in soft mode and when
        // the product id differs from 12; otherwise softLocator and hmsLocator stay null.
        if (softMode && HeaderConfig.getProductId() != 12){

            //rtk
            String type = AmapCloudManager.getInstance().getCloud("rtk_type_soft", "amap");
            scenes = AmapCloudManager.getInstance().getCloud("rtk_type_soft_scene", scenes);
            // The type value only decides whether softLocator exists. Its default "amap" is
            // non-empty, so the locator is created unless the cloud returns an empty string.
            if (!TextUtils.isEmpty(type)) {
                softLocator = new GnssSoftLocator();
                softLocator.init();
                softLocator.setCallback(rtkLocationCallback);
            }
            softExpansion = AmapCloudManager.getInstance().getCloud("softrtk_expansion", true);

            //hms
            type = AmapCloudManager.getInstance().getCloud("rtk_type_sys", "");
            if ("hms".equals(type) && (ManuUtil.isHuawei() || ManuUtil.isHonor())) {
                hmsLocator = new HmsLocator();
            }

            //heartbeat
            AmapCloudManager.getInstance().addListener(new IAmapCloudListener("heartbeat") {
                @Override
                public void onUpdated() {
                    // Each optX call falls back to the field's current value, so a cloud update
                    // that omits a key leaves that setting unchanged. The empty catch keeps a bad
                    // update from escaping the listener.
                    JSONObject heartbeat = AmapCloudManager.getInstance().getCloud("heartbeat", new JSONObject());
                    try {
                        //是否启用心跳
                        heartbeatEnabled = heartbeat.optBoolean("enable", heartbeatEnabled);
                        //默认心跳频率
                        defaultTime = heartbeat.optInt("default_time", defaultTime);
                        //高频心跳频率
                        highFrequencyTime = heartbeat.optInt("high_frequency", highFrequencyTime);
                        //切换到高频心跳的距离阈值
                        disThreshold = heartbeat.optInt("dis_threshold", disThreshold);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onDisabled() {

                }
            }, looper);

            // keepSoftAlgo is read from the cloud only for product id 8; every other product keeps
            // its current static value.
            if (HeaderConfig.getProductId() == 8) {
                keepSoftAlgo = AmapCloudManager.getInstance().getCloud("keepAlgoSoft", keepSoftAlgo);
            }
        }
    }

    /**
     * Registered in startLocation and removed in stopLocation. Only change value 2 is handled:
     * softLocator runs while the current scene is listed in scenes, and hmsLocator runs only in
     * scene 5. For example, with the default scenes, scene 5 starts both and scene 3 stops both.
     */
    public MessageCenterListener sceneListener = new MessageCenterListener() {

        @Override
        public long getAction() {
            return 2L;
        }

        @Override
        public void onChange(int newScene) {
            switch (newScene){
                case 2:{
                    try {
                        boolean inScene = isInScene(MessageCenter.getScene());
                        if (inScene){
                            if (softLocator != null){
                                softLocator.start();
                            }
                        } else if (softLocator != null){
                            softLocator.stop();
                        }
                        if (MessageCenter.getScene() == 5) {
                            if (hmsLocator != null) {
                                hmsLocator.start();
                            }
                        } else if (hmsLocator != null) {
                            hmsLocator.stop();
                        }
                        ALLog.i("gpsloc", "rtk scene:" + MessageCenter.getScene() + "," + inScene);
                    } catch (Exception e) {
                        ALLog.e("gpsloc", e);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Receives heartbeat answers and retunes the request rate. If the network fix is at least
     * disThreshold away from the last GNSS location, requestInterval becomes highFrequencyTime.
     * For example, 2500 against a threshold of 2000 gives 10000, so the next heartbeat may follow
     * 10 s later. Otherwise it returns to defaultTime and lastDistance is cleared.
     */
    private NetworkLocationListener networkListener = new NetworkLocationListener(2) {
        @Override
        public void onLocationChanged(AmapLocationNetwork loc, AmapFps amapFps) {
            InsDetectorManager.getInstance().feedLocation(loc);
            if (MessageCenter.getLastLocationGnss() != null && loc != null) {
                lastDistance = (int) GeoUtils.distance(MessageCenter.getLastLocationGnss().getLatitude(),
                        MessageCenter.getLastLocationGnss().getLongitude(),
                        loc.getLatitude(), loc.getLongitude());
                if (lastDistance >= disThreshold) {
                    requestInterval = highFrequencyTime;
                } else {
                    requestInterval = defaultTime;
                    lastDistance = 0;
                }
            }
        }
    };

    /**
     * Sends at most one heartbeat per requestInterval for a fix that is correct and has pcdType 0
     * or less.
     */
    private void requestNetworkLocation(AmapLocation loc) {
        if (!heartbeatEnabled) {
            return;
        }
        if (!AmapLocation.isLocationCorrect(loc)) {
            return;
        }
        if (loc.getPcdType() > 0) {
            return;
        }
        // The speed and accuracy limits apply only at the default rate. Multiplying by 3.6 turns
        // speed into km/h under the Android m/s convention, so 30 m/s (108 km/h) is skipped. In
        // high-frequency mode neither limit applies.
        if (requestInterval == defaultTime) {
            if (loc.getSpeed() * 3.6f > 100f) {
                return;
            }
            if (loc.getAccuracy() > 20f) {
                return;
            }
        }

        long currentTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        AmapLocation lastLoc = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
        // The tick time is divided by 1000 before being compared with elapsed realtime. When the
        // last network fix is under 3000 of that unit old, lastDistance is recomputed from it,
        // even if the request below is then rate-limited.
        if (lastLoc != null && (currentTime - (lastLoc.getLocationTickTime() / 1000)) < 3000) {
            lastDistance = (int) GeoUtils.distance(lastLoc.getLatitude(),
                    lastLoc.getLongitude(),
                    loc.getLatitude(), loc.getLongitude());
        }

        // Rate limit. With requestInterval at 300000, a fix 200000 after lastRequestTime is
        // skipped, and one 300000 after is sent.
        if ((currentTime - lastRequestTime) < requestInterval) {
            return;
        }

        // The timestamp is recorded before the request, so a failed request still counts against
        // the interval.
        lastRequestTime = currentTime;

        networkListener.setOnlayOnline(true);
        HashMap<String, String> extras = new HashMap<>();
        // The "gpscache" payload is a '#'-joined string: latitude and longitude to 6 decimals,
        // speed and accuracy to 1 decimal, fix age in whole seconds, the literal 2, then
        // lastDistance. For example, a 3-second-old fix gives "…#8.0#3#2#0".
        String str = String.format("%.6f", loc.getLatitude()) + "#"
                + String.format("%.6f", loc.getLongitude()) + "#"
                + String.format("%.1f", loc.getSpeed()) + "#"
                + String.format("%.1f", loc.getAccuracy()) + "#"
                + (AmapContext.getPlatformStatus().getCurrentTimeMillis() - loc.getLocationUtcTime()) / 1000
                + "#2#" + lastDistance;
        extras.put("gpscache", str);
        AmapContext.getNetworkLocator().requestLocationOnce(networkListener, looper, extras);
    }

    /**
     * Entry point for system GNSS fixes. The catch keeps any failure in the filter chain from
     * propagating into the signal layer. Its min time is 1000 from the constructor and is replaced
     * by getInterval() in startLocation.
     */
    private AmapLocationListener gpsListener = new AmapLocationListener("location") {

        @Override
        public void onLocationChanged(AmapLocation loc) {
            try {
                handleGpsLocation(loc);
            } catch (Exception e) {
                ALLog.e("gpsloc", e);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            // Status changes bypass the filter chain and go straight to the callback when one is
            // set.
            if (mCallback != null) {
                mCallback.onStatusChanged(provider, status);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            UpTunnel.reportEvent(110145, ("provider enable:" + provider).getBytes());
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Only a "gps" provider disable is logged and counted separately; every disable is
            // still reported as an event.
            if ("gps".equals(provider)) {
                ALLog.i("gpsloc", "gps closed");

                //上报gps关闭
                UpTunnel.addCount(111);
            }

            UpTunnel.reportEvent(110146, ("provider disable:" + provider).getBytes());
        }
    };

    public void setRtkListener(GnssListener rtkListener) {
        this.rtkListener = rtkListener;
    }

    /**
     * Handles softLocator output, which bypasses the main filter chain and reaches mCallback only
     * as a sub location.
     */
    private AbstractLocationCallback rtkLocationCallback = new AbstractLocationCallback() {
        @Override
        public void onStatusChanged(String provider, int status) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onSubLocationChanged(AmapLocation loc) {

        }

        @Override
        public void onLocationChanged(AmapLocation loc) {
            if (!AmapLocation.isLocationCorrect(loc)) {
                ALLog.w("gpsloc", "rtk loc is null");
                return;
            }

            // Only provider "gps" fixes with type 14 or 15 pass; all others are dropped silently.
            if ("gps".equals(loc.getProvider())
                    && (loc.getType() == 14 || loc.getType() == 15)) {

                //if hms location is fresh, ignore soft gnss result
                if (hmsLocator != null && hmsLocator.isLocationFresh()) {
                    // A HmsLocator fix younger than its timeoutMs takes priority, so soft results
                    // are suppressed until it goes stale.
                    return;
                }

                if (mCallback != null) {
                    mCallback.onSubLocationChanged(loc);
                }
            }
        }
    };

    /**
     * Wraps the locator that LocatorFactory builds for "9". A start is deferred until
     * HeaderConfig's ad code appears in the configured city list. If the factory returns null,
     * start and stop only toggle flags and the status listener.
     */
    public class HmsLocator {
        public MessageCenterListener statListener = new MessageCenterListener() {
            @Override
            public long getAction() {
                return 32L;
            }

            @Override
            public void onChange(int newStatus) {
                // While a start is pending (requesting true, started false), every status change
                // retries start, so the locator begins once the ad code starts to match.
                if (requesting) {
                    HmsLocator.this.start();
                }
            }
        };


        private AmapLocation lastLocation;
        private long timeoutMs = 10 * 1000;
        private boolean requesting;
        private boolean started;
        private AbstractLocator locator;
        private AbstractLocationCallback locationCallback = new AbstractLocationCallback() {
            @Override
            public void onStatusChanged(String provider, int status) {

            }

            @Override
            public void onSubLocationChanged(AmapLocation loc) {

            }

            @Override
            public void onLocationChanged(AmapLocation loc) {
               // Same provider and type filter as rtkLocationCallback, but without the freshness
               // check.
               if (!AmapLocation.isLocationCorrect(loc)) {
                    ALLog.w("gpsloc", "hms loc is null");
                    return;
                }

                if ("gps".equals(loc.getProvider())
                        && (loc.getType() == 14 || loc.getType() == 15)) {
                    if (mCallback != null) {
                        mCallback.onSubLocationChanged(loc);
                        // lastLocation updates only when a callback exists, so with no callback,
                        // isLocationFresh stays false and soft results are not suppressed.
                        lastLocation = loc;
                    }
                }
            }
        };
        private String[] cities;

        public HmsLocator() {
            // When the factory returns null, cities stays null and hasAdCode is always false.
            this.locator = LocatorFactory.getInstance().create("9");
            if (this.locator != null) {
                this.locator.init();
                this.locator.setCallback(locationCallback);
                JSONObject rtk = AmapCloudManager.getInstance().getCloud("hms", new JSONObject());
                timeoutMs = rtk.optLong("timeout", timeoutMs);
                String city = rtk.optString("city", "");
                // The cloud "city" value is split on commas. An empty value gives a single empty
                // entry, which hasAdCode skips.
                cities = city.split(",");
            }
        }

        /**
         * Empty entries never match. For example, with "110100,,310100", an ad code of "310100"
         * returns true.
         */
        private boolean hasAdCode() {
            if (cities != null) {
                for (String s : cities) {
                    if (!TextUtils.isEmpty(s) && s.equals(HeaderConfig.getAdCode())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Compares wall-clock milliseconds with the fix's UTC time. A fix 4000 ms old is fresh
         * with the default 10000 timeout, while one 12000 ms old is not.
         */
        public boolean isLocationFresh() {
            return (lastLocation != null
                    && (AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastLocation.getLocationUtcTime()) < timeoutMs);
        }

        public void release() {
            stop();
        }

        /**
         * Only a start that reached the locator sets started; a start that waits for its city is
         * ended too: the status listener goes and requesting is cleared.
         */
        public void stop() {
            requesting = false;
            MessageCenter.removeStatListener(statListener);
            if (!started) {
                return;
            }
            if (this.locator != null) {
                this.locator.stop();
            }

            started = false;
        }

        /**
         * Calling start again is a no-op only after the locator has actually started. A pending
         * start sets requesting and adds the status listener again before repeating the ad-code
         * check.
         */
        public void start() {
            if (started) {
                return;
            }

            requesting = true;

            MessageCenter.addStatListener(statListener);
            if (!hasAdCode()) {
                return;
            }

            if (this.locator != null) {
                this.locator.start();
                started = true;
            }
        }
    }

    /**
     * Returns -1 for a fix it accepts, or a positive code naming the rule that flagged it. Codes
     * 1–3 come from vendor rules, 4–7 from common rules, and 8 from the no-move filter.
     */
    public class ForgeryDetector {

        private AmapLocation lastLocation;

        private boolean xiaomiEnabled = false;
        private boolean vivoEnabled = true;

        //一些通用的判断
        private boolean commonEnabled = false;

        //无移动判断
        private final NoMoveFilter noMoveFilter;

        /**
         * Flags keep their defaults (off, on, off) when the cloud "forgery" object lacks a key or
         * reading it throws.
         */
        public ForgeryDetector(){
            noMoveFilter = new NoMoveFilter();
            try {
                JSONObject forgery = AmapCloudManager.getInstance().getCloud("forgery", new JSONObject());
                xiaomiEnabled = forgery.optBoolean("xiaomi", xiaomiEnabled);
                vivoEnabled = forgery.optBoolean("vivo", vivoEnabled);
                commonEnabled = forgery.optBoolean("common", commonEnabled);
                ALLog.i("gpsloc", "eanble:"
                        + "," + (xiaomiEnabled ? 1 : 0)
                        + "," + (vivoEnabled ? 1 : 0)
                        + "," + (commonEnabled ? 1 : 0));
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        /**
         * A null fix or a "location dim" phone state returns -1 before any state changes. Rules
         * are tried in order and the first match wins. lastLocation updates only when a fix is
         * flagged, so rule 7 compares against the last flagged fix, not the last fix seen.
         */
        public int check(AmapLocation location){
            if (location == null){
                return -1;
            }

            if (AmapContext.getSignalManager().getPhoneStat().isLocationDim()) {
                return -1;
            }

            int ret;

            // On these vendors the subtype alone decides: 768 gives 1, and anything else gives -1.
            if (ManuUtil.isHuawei() || ManuUtil.isHonor()) {
                if (768 != location.getSubType()) {
                    ret = -1;
                } else {
                    ret = 1;
                }
            } else if (ManuUtil.isXiamo() && xiaomiEnabled){
                if (location.getAccuracy() >= 1000){
                    ret = 2;
                } else {
                    ret = -1;
                }
            } else if (ManuUtil.isVivo() && vivoEnabled) {
                //卫星个数、海拔和精度同时符合时过滤
                int satelliteCount = location.getOptAttrInt("satelliteCount", 0);
                // All conditions must hold. A satellite count of 31, altitude 0 and accuracy 29
                // gives 3, while the same fix with accuracy 35 gives -1 because it is below 40 and
                // not one of 25, 29 or 30.
                if ((satelliteCount == 1 || satelliteCount == 31) && location.getAltitude() == 0f
                        && (location.getAccuracy() >= 40f
                        || location.getAccuracy() == 25f
                        || location.getAccuracy() == 29f
                        || location.getAccuracy() == 30f
                )) {
                    ret = 3;
                } else {
                    ret = -1;
                }
            } else {
                ret = -1;
            }

            // Common rules run only when commonEnabled is set and the vendor rule gave -1; a
            // missing satelliteCount attribute counts as 0 for rule 6.
            if (commonEnabled && ret == -1) {
                int subType = location.getSubType();
                if (subType == 769) {
                    ret = 4;
                } else if (subType == 771 && location.getAccuracy() > 1000) {
                    ret = 5;
                } else if (location.getOptAttrInt("satelliteCount", 0) == 0 &&
                        location.getSpeed() == 0 && location.getBearing() == 0) {
                    ret = 6;
                } else if (isSameLocation(lastLocation, location)) {
                    ret = 7;
                } else {
                    ret = -1;
                }
            }

            // The no-move filter is consulted only for fixes nothing else flagged, so its counter
            // never sees fixes rejected earlier.
            if (ret == -1){
                if (noMoveFilter.isNoMove(location)){
                    UpTunnel.addCount(102410);
                    ret = 8;
                }
            }

            if (ret != -1){
                lastLocation = location;
            }
            return ret;
        }

        /**
         * Called from startLocation, so no-move counting starts fresh on each start; lastLocation
         * for rule 7 is kept.
         */
        public void reset(){
            noMoveFilter.reset();
        }
    }

    /**
     * 室内出入口处，用网络定位结果过滤gps
     */
    public class IndoorGpsChecker {

        /**
         * Read once from the cloud key "skipIndoorGps". While false, check returns -1 at once and
         * never subscribes to network updates.
         */
        public boolean enabled;

        public boolean listening;

        public AmapLocationNetwork lastNetworkLocation;

        public IndoorGpsChecker(){

            try {
                enabled = AmapCloudManager.getInstance().getCloud("skipIndoorGps", false);
                ALLog.i("gpsloc", "indoor gnss float:" + enabled);
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        /**
         * The listening flag makes start and stop idempotent, so check can call them on every fix
         * without re-registering the 5000 ms network subscription.
         */
        private void startListening() {
            if (!listening) {
                networkListener.setInterval(5000);
                networkListener.setOnlayOnline(true);
                AmapContext.getNetworkLocator().requestLocationUpdates(networkListener,
                        false, looper);
                listening = true;
            }
        }


        private void stopListening() {
            if (listening) {
                AmapContext.getNetworkLocator().removeUpdates(networkListener);
                listening = false;
            }
        }

        /**
         * This listener is separate from the outer heartbeat networkListener; it only keeps the
         * newest non-null network fix and reports its server trace id.
         */
        private NetworkLocationListener networkListener = new NetworkLocationListener(256) {

            @Override
            public void onLocationChanged(AmapLocationNetwork loc, AmapFps amapFps) {
                if (loc != null) {
                    lastNetworkLocation = loc;
                    UpTunnel.reportBlockData(102138,
                            loc.getServerTraceId().getBytes());
                }
            }
        };

        /**
         * Returns 1 to reject a GNSS fix. That happens only while the device is judged indoors
         * (getIod() is 1 with confidence at least 80) and not navigating, and a fresh network fix
         * of retype "-1", resubtype "7" lies 50 or more away while Wi-Fi is connected.
         */
        public int check(AmapLocation loc) {
            if (!enabled) {
                return -1;
            }

            // Conditions that end the indoor case also stop the network subscription. Conditions
            // that only mean no usable network fix yet keep it running, so a fresh fix can arrive.
            if (loc == null || !"gps".equals(loc.getProvider())) {
                //不是gps = 忽略
                stopListening();
                return -1;
            }

            if (MessageCenter.onNavi()) {
                stopListening();
                return -1;
            }

            if (MessageCenter.getIod() != 1 || MessageCenter.getIodConfidence() < 80) {
                stopListening();
                return -1;
            }

            UpTunnel.addCount(102136);

            // Listening starts before any network fix exists, so the first qualifying GNSS fix
            // always returns -1 at the null check below.
            startListening();

            if (lastNetworkLocation == null) {
                return -1;
            }
            //5秒超时
            if ((AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastNetworkLocation.getLocationUtcTime()) > 5000) {
                return -1;
            }
            String retype = lastNetworkLocation.getRetype();
            String resubtype = lastNetworkLocation.getResubtype();

            if (!"-1".equals(retype) || !"7".equals(resubtype)) {
                return -1;
            }

            //wifi 未连接
            if (AmapContext.getSignalManager().getWifi().getConnectionInfo() == null) {
                stopListening();
                return -1;
            }

            // A network coarse type of 1 stops listening the same way a missing Wi-Fi connection
            // does.
            if (AmapContext.getSignalManager().getTelephony().getNetworkCoarseType() == 1) {
                stopListening();
                return -1;
            }

            double dis = GeoUtils.distance(lastNetworkLocation.getLatitude(), lastNetworkLocation.getLongitude(),
                    loc.getLatitude(), loc.getLongitude());
            // A GNSS fix within 50 of the network fix is kept; for example, 30 passes and 80 is
            // rejected.
            if (dis < 50) {
                return -1;
            }

            UpTunnel.addCount(102137);

            return 1;
        }
    }

    /**
     * Flags a GNSS stream that keeps repeating exactly the same values while its reported speed is
     * above 5.5.
     */
    public static class NoMoveFilter{
        private AmapLocation lastLocation;
        private int sameCount = 0;
        private final int minCount;
        public NoMoveFilter(){
            // A size of 0 or less disables the filter; sizes 1 to 4 are raised to 5, so a cloud
            // value of 3 gives minCount 5, and 8 stays 8.
            int size = AmapCloudManager.getInstance().getCloud("gnssfilter_nmsize",0);
            if (size > 0 && size < 5){
                size = 5;
            }
            minCount = size;
        }

        public void reset(){
            if (minCount <= 0){
                return;
            }

            lastLocation = null;
            sameCount = 0;
        }

        /**
         * The filter counts consecutive fast fixes identical to the previous one in all six
         * fields. A slow fix, or a null on either side, clears the count. A fast fix that differs
         * only moves lastLocation and keeps the count.
         */
        public boolean isNoMove(AmapLocation current){
            if (minCount <= 0){
                return false;
            }

            AmapLocation last = lastLocation;
            if (current != null && last != null && current.getSpeed() > 5.5){
                if (current.getLatitude() == last.getLatitude() &&
                        current.getLongitude() == last.getLongitude() &&
                        current.getAccuracy() == last.getAccuracy() &&
                        current.getAltitude() == last.getAltitude() &&
                        current.getSpeed() == last.getSpeed() &&
                        current.getBearing() == last.getBearing()){
                    sameCount++;

                    // With minCount 5, the fifth identical repeat returns true and logs once.
                    // Later repeats keep returning true without logging, and lastLocation is not
                    // reassigned because the values are equal.
                    if (sameCount >= minCount){
                        //log 一次
                        if (sameCount == minCount)
                        ALLog.s("gpsloc", StringBuilderFactory.create("gnss-nomove filter:")
                                .append(sameCount).append("#")
                                .append((int)(current.getLatitude() * 1e6)).append("#")
                                .append((int)(current.getLongitude() * 1e6)).toString());
                        return true;
                    }

                }
            } else {
                //记录一次
                if (sameCount > minCount) {
                    // "recover" is logged only when the count had gone past minCount before a slow
                    // or null fix cleared it.
                    ALLog.s("gpsloc", "gnss-nomove recover");
                }
                sameCount = 0;
            }
            lastLocation = current;
            return false;
        }
    }

    /**
     * 判断两个定位点是否可以认为一个点
     */
    private boolean isSameLocation(AmapLocation last, AmapLocation location) {
        if (last == null || location == null) {
            return false;
        }
        // Values are scaled by 1e7 and truncated to int, so two fixes match when accuracy,
        // latitude and longitude agree to 7 decimals. Accuracies above about 214.7 all saturate to
        // Integer.MAX_VALUE under Java's cast and therefore compare equal.
        int laccuracy = (int) (last.getAccuracy() * 1e7f);
        int llatitude = (int) (last.getLatitude() * 1e7);
        int llongitude = (int) (last.getLongitude() * 1e7);
        int caccuracy = (int) (location.getAccuracy() * 1e7f);
        int clatitude = (int) (location.getLatitude() * 1e7);
        int clongitude = (int) (location.getLongitude() * 1e7);
        return laccuracy == caccuracy && llatitude == clatitude && llongitude == clongitude;
    }

    /**
     * 融合处理结果监听
     */
    private AmapLocationListener subLocationListener = new AmapLocationListener() {

        @Override
        public void onStatusChanged(String provider, int status) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(AmapLocation location) {
            // mCallback is read once into a local, so the null check and the call use the same
            // reference; fusion results are forwarded only as sub locations.
            AbstractLocationCallback cb = mCallback;
            if (cb != null) {
                cb.onSubLocationChanged(location);
            }
        }
    };

    /**
     * Fires when mainIntervalMs passes with no accepted fix since startLocation or the last
     * accepted fix. It then starts loss monitoring and removes the heartbeat listener.
     */
    private Runnable networkResetTask = new Runnable() {
        @Override
        public void run() {
            UpTunnel.reportEvent(110103, null);

            //gps超时，启动丢失监控
            gnssProcessor.start();

            stopHeartbeat();
        }
    };

    /**
     * 软算法超时
     */
    private Runnable softGnssTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Timeout reaches the fusion engine only when the sub block state is neither 2 nor 3.
            if (2 != GnssBlockState.getSubBlockState()
                    && 3 != GnssBlockState.getSubBlockState()) {
                ALLog.i("gpsloc", "soft gnss timeout");
                fusionEngine.onTimeout();
            }
        }
    };

    /**
     * Removes only the outer heartbeat listener; IndoorGpsChecker's subscription is managed
     * separately.
     */
    private void stopHeartbeat() {
        AmapContext.getNetworkLocator().removeUpdates(networkListener);
        ALLog.i("gpsloc", "request-heartbeat remove");
    }

    /**
     * Rejections return before the watchdogs are rescheduled, so a run of rejected fixes lets
     * networkResetTask fire. Each rejection records a reason in GnssBlockState: 1 for forgery, 2
     * for block, 3 for controller level 1, and 5 for indoor.
     */
    private void handleGpsLocation(AmapLocation location) {
        if (!AmapLocation.isLocationCorrect(location)) {
            ALLog.w("gpsloc", "gps loc is null");
            return;
        }

        //统计接受到的定位总数
        UpTunnel.addCount(MessageCenter.isMainProcess() ? 102212 : 102207);

        //gps在导航期间的总数
        if (MessageCenter.onDriveNavi()) {
            UpTunnel.addCount(MessageCenter.isMainProcess() ? 102312 : 102307);
        }

        // INS detection sees every correct fix, including those the checks below reject.
        LocationInsDetector.getInstance().detect(location);

        String logDesc = TextUtils.getSimpleLocationLog(location, null);

        //safe
        int forgeryType = forgeryDetector.check(location);
        if (forgeryType != -1) {
            GnssBlockState.setGnssBlockState(1, 1, softMode);

            UpTunnel.addCount(100261);
            UpTunnel.reportEvent(110102, (logDesc + "#" + forgeryType).getBytes());
            return;
        }

        // check if gnss is blocked
        int type = GnssBlockChecker.getInstance().check(location);
        if (type == 1) {
            GnssBlockState.setGnssBlockState(1, 2, softMode);
            UpTunnel.reportEvent(110100, logDesc.getBytes());
            return;
        }

        // The soft engine receives fixes that passed the forgery and block checks but not yet the
        // controller or indoor checks.
        softGnssEngine.onLocationChanged(location);

        //check gps high witch can use
        int level = gnssFilter.processLocation(location);
        if (level == 1) {
            GnssBlockState.setGnssBlockState(1, 3, softMode);
            UpTunnel.reportEvent(110101, logDesc.getBytes());
            return;
        }

        //update ins
        InsDetectorManager.getInstance().updateLocation(location);

        // INS has already been updated with the fix before this indoor rejection.
        if (indoorGpsChecker.check(location) == 1) {
            GnssBlockState.setGnssBlockState(1, 5, softMode);
            return;
        }

        // Good state 2 is set only when neither the block checker nor the controller returned 3;
        // if either did, the fix is still used but state 3 is recorded.
        if (type != 3 && level != 3) {
            //set state  AMAP's gps is good.
            GnssBlockState.setGnssBlockState(2, softMode);
        } else {
            GnssBlockState.setGnssBlockState(3, softMode);
        }

        //stop block detect
        gnssProcessor.stop();

        fusionEngine.onLocation(location);

        //update callback
        report(location);

        //统计接受到的可以上行的定位总数
        UpTunnel.addCount(MessageCenter.isMainProcess() ? 102213 : 102208);

        //gps在导航期间的总数
        if (MessageCenter.onDriveNavi()) {
            UpTunnel.addCount(MessageCenter.isMainProcess() ? 102313 : 102308);
        }

        //缓存管理
        LocationCache.getInstance().add(location);

        //统计缓存进入个数
        UpTunnel.addCount(106);

        //request heartbeat
        requestNetworkLocation(location);

        //关闭软算法
        if (!keepSoftAlgo) {
            // The fusion engine is stopped after every accepted fix unless keepSoftAlgo is set;
            // softGnssTimeoutTask later decides whether to call onTimeout.
            fusionEngine.stop();
        }

        //reset network
        handler.removeCallbacks(networkResetTask);
        handler.postDelayed(networkResetTask, mainIntervalMs);

        //reset soft gnss timeout
        handler.removeCallbacks(softGnssTimeoutTask);
        handler.postDelayed(softGnssTimeoutTask, softGnssTimeoutMs);
    }

    @Override
    public void reset() {
    }

    @Override
    public void init() {
    }

    /**
     * Running state comes from the base class's start flag, not from any listener registration
     * here.
     */
    @Override
    public boolean isRunning() {
        return hasStart();
    }

    /**
     * Releases the owned components; GNSS and satellite listeners are removed only by
     * stopLocation.
     */
    @Override
    public void release() {
        softGnssEngine.release();
        gnssMonitor.stop();
        fusionEngine.release();
        gnssProcessor.stop();

        indoorGpsChecker.stopListening();

        if (softLocator != null) {
            softLocator.release();
        }

        if (hmsLocator != null) {
            hmsLocator.release();
        }
    }

    public void setSoftEnabled(boolean softEnabled) {
    }

    /**
     * Registration comes first, then the watchdogs are armed as if a fix had just arrived. The
     * first soft timeout uses 100 ms when keepSoftAlgo is set. Any exception is logged, and steps
     * already done stay in effect.
     */
    @Override
    public void startLocation() {
        try {
            gpsListener.setMinTime(getInterval());
            AmapContext.getSignalManager().getGnss().requestGnssUpdates(gpsListener, looper);

            AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, handler.getLooper());

            fusionEngine.start();

            ALLog.i("gpsloc", "req gps update");

            handler.removeCallbacks(networkResetTask);
            handler.postDelayed(networkResetTask, mainIntervalMs);

            //reset soft gnss timeout
            handler.removeCallbacks(softGnssTimeoutTask);
            handler.postDelayed(softGnssTimeoutTask, keepSoftAlgo ? 100 : softGnssTimeoutMs);

            //启动算法
            if (GnssAlgoConfig.driftEnabled || GnssAlgoConfig.softEnabled) {
                if (softGnssEngine != null) {
                    softGnssEngine.postStart();
                }
            }

            //add location state listener
            MessageCenter.addStatListener(sceneListener);

            //reset detector
            forgeryDetector.reset();

            // Only softLocator is started for the current scene here; hmsLocator starts only when
            // sceneListener receives a change.
            boolean inScene = isInScene(MessageCenter.getScene());

            if (inScene) {
                if (softLocator != null) {
                    softLocator.start();
                }
            }
            ALLog.i("gpsloc", "rtk is in scene:" + MessageCenter.getScene() + ","
                    + inScene);
        } catch (Exception e) {
            ALLog.w("gpsloc", "gps request error:", e);
        }
    }

    /**
     * Undoes startLocation: the scene listener, watchdogs, satellite callback, GNSS updates,
     * optional locators and indoor subscription. The fusion engine is both stopped and reset.
     */
    @Override
    public void stopLocation() {
        try {
            MessageCenter.removeStatListener(sceneListener);

            handler.removeCallbacks(networkResetTask);
            handler.removeCallbacks(softGnssTimeoutTask);
            gnssProcessor.stop();
            fusionEngine.stop();

            AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);

            if (softGnssEngine != null) {
                softGnssEngine.postStop();
            }
            AmapContext.getSignalManager().getGnss().removeGnssUpdates(gpsListener);
            fusionEngine.reset();

            ALLog.i("gpsloc", "remove gps update");

            if (softLocator != null) {
                softLocator.stop();
                ALLog.i("gpsloc", "remove rkt update");
            }

            if (hmsLocator != null) {
                hmsLocator.stop();
                ALLog.i("gpsloc", "remove hms update");
            }

            LocationInsDetector.getInstance().unregisterNmeaListener();

            indoorGpsChecker.stopListening();
        } catch (Exception e) {
            ALLog.w("gpsloc", "gps remove error:", e);
        }
    }

    @Override
    public void onLocationReceived(AmapLocation location) {
        // Only network locations reach the soft engine's UTC hook; other location types are
        // ignored.
        if (location instanceof AmapLocationNetwork) {
            AmapLocationNetwork loc = (AmapLocationNetwork) location;
            softGnssEngine.onUtcLocationChanged(loc);
        }
    }

    @Override
    public void restartLocation() {

    }

    /**
     * Idle pauses only the network locator; GNSS keeps running.
     */
    @Override
    public void setPaused(boolean paused) {
    }

    @Override
    public void setSystemWhitelist(boolean whiteList) {
        // New delays apply from the next scheduling; tasks already posted keep their old delays.
        mainIntervalMs = whiteList ? 5000 : 10000;
        softGnssTimeoutMs = whiteList ? 1200 : 10000;
        softGnssEngine.setFastInterval(whiteList);
    }

    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        @Override
        public void onSatelliteChanged(int satelliteCount, float gnssTimeOffset, List<AmapSatellite> satelliteList) {
            GnssListener gpsStatusListener = rtkListener;
            if (gpsStatusListener != null) {
                // A new ArrayList is built for each update, so rtkListener gets its own list
                // instead of the signal layer's instance.
                gpsStatusListener.onSatelliteChanged(
                        satelliteCount, gnssTimeOffset, new ArrayList<>(satelliteList));
            }
        }

        @Override
        public void onFirstFix(int ttffMillis) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }
    };
}
