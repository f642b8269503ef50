/*
 * Assigns each incoming location an iod scene code and a confidence, then publishes them on the
 * location, to the message center and to the network locator parameters. Once start() loads a
 * native model, addLocation picks a result in priority order: a good GPS location, then the
 * satellite strategy, then the measurement strategy, then rules based on the last road-matched
 * location and the navigation state. Park and other network result types can override low scenes.
 * updateLocation feeds GPS locations to both strategies and the native layer, and the strategies
 * read them on their next throttled update. The iod and iodConfidence fields hold the latest
 * decision shared by every path.
 */
package com.amap.location.fusion.detect;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.model.ModelLoader;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.nl.NetworkLocatorParam;
import com.amap.location.support.rtk.EphemerisListener;
import com.amap.location.support.rtk.EphemerisManager;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.List;

/**
 * addLocation, updateLocation, reset and stop all return early until start has initialized the
 * native model, so calls before start or after a failed start do nothing.
 */
public class IodDiscerner implements InsDetectorManager.InsDetector {
    private AmapLooper looper;
    private ModelLoader modelLoader;
    private AmapHandler handler;
    private boolean initialized;
    private boolean started;
    /**
     * Throttle for both strategies: with the default 2000, a strategy recomputes only when more
     * than 1800 ms have passed since its last update.
     */
    private int intervalMs = 2000;
    /**
     * Latest stored scene, where -1 means none; updateIod sets it and reset clears it. addLocation
     * may report a local scene that differs from this field when a network result overrides it.
     */
    private int iod = -1;
    private int iodConfidence = -1;
    /**
     * Set only by setDetecting; it is separate from isNavigating(), which asks the message center.
     */
    private boolean navigating;
    private SatelliteStrategy satelliteStrategy;
    private MeasurementIodStrategy measurementStrategy;
    private NetworkLocationCollector networkCollector;
    private boolean useMeasurements;
    private boolean huaweiFilter;
    private String targetScene;

    public IodDiscerner(int intervalMs, boolean useMeasurements, boolean huaweiFilter, String targetScene) {
        this.intervalMs = intervalMs;
        this.useMeasurements = useMeasurements;
        this.huaweiFilter = huaweiFilter;
        this.targetScene = targetScene;
    }

    /**
     * Hands every non-empty ephemeris file path to the native RTK setup; any throwable is
     * swallowed, so rs stays 0 in the log line.
     */
    private EphemerisListener ephemerisListener = new EphemerisListener() {
        @Override
        public void onChange(String filePath, String fileType) {
            if (TextUtils.isEmpty(filePath))
                return;

            int rs = 0;
            try {
                rs = AmapContext.getNativeAbility().setupRTKnav(filePath);
            } catch (Throwable ignored) {
            }
            ALLog.i("IodDiscern2", " Ephemeris filePath:" + filePath + ", " + fileType + ", rtkNavOk :" + rs);
        }
    };

    /**
     * Keeps a network location request alive only while no network result is available and the
     * scene is 0 or 1. The requesting flag makes repeated request and remove calls harmless.
     */
    public class NetworkLocationCollector {
        private boolean requesting;

        private NetworkLocationListener listener = new NetworkLocationListener(32) {
            @Override
            public void onLocationChanged(AmapLocationNetwork location, AmapFps amapFps) {
                // Counts each non-null network result, and separately counts those whose type is
                // 1.
                if (null != location) {
                    UpTunnel.addCount(100824);
                    if (location.getLocType() == 1) {
                        UpTunnel.addCount(100825);
                    }
                }
            }
        };

        public NetworkLocationCollector() {
            // Asks for results every 3000 ms, with the online-only flag off.
            listener.setInterval(3000);
            listener.setOnlayOnline(false);
        }

        private void requestUpdates() {
            if (requesting)
                return;

            if (!canRequestUpdates()) {
                return;
            }
            // Updates arrive on the detector's looper, which start sets, so this must run after
            // start.
            AmapContext.getNetworkLocator().requestLocationUpdates(listener, false, getLooper(IodDiscerner.this));
            requesting = true;
        }

        public static void stopNetworkUpdates(NetworkLocationCollector networkCollector) {
            networkCollector.removeUpdates2();
        }

        /**
         * Refuses, and counts the reason, when GNSS is disabled, the screen is off or the app is
         * not in the foreground; screen-off and background share one counter.
         */
        private boolean canRequestUpdates() {
            if (!AmapContext.getSignalManager().getGnss().isGnssEnable()) {
                UpTunnel.addCount(100832);
                return false;
            }

            if (!AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
                UpTunnel.addCount(100830);
                //Screen is off, do not start collect.
                return false;
            }

            if (!MessageCenter.onForeground()) {
                UpTunnel.addCount(100830);
                return false;
            }
            return true;
        }

        private void removeUpdates2() {
            if (!requesting)
                return;
            AmapContext.getNetworkLocator().removeUpdates(listener);
            requesting = false;
        }

        /**
         * A network location ends the request. For any other location, the last network result,
         * when present, lends its semantics and park info. Without one, scenes 0 and 1 start a
         * request, and scene 2 always ends it. The method reads the iod field, so what counts is
         * the value addLocation stored before calling it.
         */
        public void onLocation(AmapLocation location) {
            if (location instanceof AmapLocationNetwork) {
                removeUpdates2();
                return;
            }

            //没有网络定位结果且iod为0或1时,请求网络定位
            AmapLocationNetwork lastLocation = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
            if (lastLocation != null) {
                location.setSemantics(lastLocation.getSemantics());
                byte[] parkInfo = (byte[]) lastLocation.getOptAttr("parkInfo");
                if(parkInfo != null) {
                    location.putOptAttr("parkInfo", parkInfo);
                }
            } else if (getIod2(IodDiscerner.this) == 1 || getIod2(IodDiscerner.this) == 0) {
                requestUpdates();
            }
            if (getIod2(IodDiscerner.this) == 2) {
                removeUpdates2();
            }
        }
    }

    /**
     * Base for the two signal sources. The running flag makes start and stop idempotent, so update
     * can call start on every call while the callback registers once; after stop, the next update
     * registers it again.
     */
    public abstract class IodStrategy {
        public long lastUpdateTime;
        public AmapLocation lastLocation;
        public long lastLocationTime;
        public boolean running;

        public void start() {
            if (running)
                return;
            running = true;
            onStart();
        }

        public void stop() {
            if (!running)
                return;
            running = false;
            onStop();
        }

        /**
         * Stamps elapsed realtime so update can tell whether the stored location is within
         * intervalMs of now.
         */
        public void setLastLocation(AmapLocation location) {
            lastLocationTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            lastLocation = location;
        }

        public abstract void onStop();

        public abstract void onStart();
    }

    public class SatelliteStrategy extends IodStrategy {

        private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onFirstFix(int i) {
            }

            @Override
            public void onSatelliteChanged(int count, float cnoMean, List<AmapSatellite> satelliteList) {

            }
        };

        @Override
        public void setLastLocation(AmapLocation location) {
            lastLocation = location;
            lastLocationTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        }

        @Override
        public void onStop() {
            AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
        }

        @Override
        public void onStart() {
            AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, getLooper(IodDiscerner.this));
        }

        /**
         * Returns false only when the GNSS layer has no satellite list. Throttled calls return
         * true and leave the previous scene in the fields for the caller to read.
         */
        public boolean update(long currentMs) {
            start();
            if (currentMs - lastUpdateTime <= intervalMs - 200) {
                return true;
            }

            // Example with intervalMs 2000: a GPS location stored 1500 ms ago with accuracy 8 and
            // speed 3 sets scene 2 at confidence 100 and injects it into the HMM.
            if (lastLocation != null && (currentMs - lastLocationTime) <= intervalMs
                    && isGoodGpsFix(lastLocation)) {
                //A recent good GPS fix decides the scene directly.
                setIod(IodDiscerner.this, currentMs, 2, 100, true);
            } else {
                if (AmapContext.getSignalManager().getGnss().getAmapSatellites() == null) {
                    return false;
                }

                // The native call fills slot 0 with the scene and slot 1 with the confidence; any
                // slot it leaves untouched stays -1. This result is stored but not injected into
                // the HMM.
                int[] iod = new int[]{-1, -1};
                AmapContext.getNativeAbility().getIod(AmapContext.getSignalManager().getGnss().getAmapSatellites(), currentMs, iod);
                setIod(IodDiscerner.this, currentMs, iod[0], iod[1], false);
            }

            lastUpdateTime = currentMs;
            return true;
        }
    }

    public class MeasurementIodStrategy extends IodStrategy {

        private AmapGnssMeasurementListener measurementListener = new AmapGnssMeasurementListener() {
            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> amapMeas, AmapGnssClock amapClock) {
            }
        };

        @Override
        public void onStop() {
            AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(measurementListener);
        }

        @Override
        public void onStart() {
            AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(measurementListener, getLooper(IodDiscerner.this));
        }

        /**
         * Needs a measurement array of at least two entries, read as the measurement list then the
         * clock, plus a stored GPS location for the position. Otherwise it returns false, so
         * addLocation falls back to its rules. Inside the throttle window it returns true without
         * recomputing.
         */
        public boolean update(long currentMs) {
            start();
            if (currentMs - lastUpdateTime <= intervalMs - 200) {
                return true;
            }

            Object[] measurements = AmapContext.getSignalManager().getGnss().getAmapMeasurements();
            if (measurements != null && measurements.length >= 2 && lastLocation != null) {
                List<AmapGnssMeasurement> measurementList = (List<AmapGnssMeasurement>) measurements[0];
                AmapGnssClock amapClock = (AmapGnssClock) measurements[1];
                int[] iod = new int[]{-1, -1};
                AmapContext.getNativeAbility().getIodByRgm(measurementList, amapClock, currentMs, lastLocation.getLatitude(),
                        lastLocation.getLongitude(), lastLocation.getAltitude(), iod);

                setIod(IodDiscerner.this, currentMs, iod[0], iod[1], false);
                lastUpdateTime = currentMs;
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts only gps-provider locations with accuracy at most 10 and speed at least 2.8. For
     * example, accuracy 8 at speed 3.0 passes and speed 2.0 fails. When the filter flag is set, a
     * manufacturer match with sub type 770 also rejects the location.
     */
    private boolean isGoodGpsFix(AmapLocation lastLocation) {
        boolean is = lastLocation != null && "gps".equals(lastLocation.getProvider())
                && lastLocation.getAccuracy() <= 10 && lastLocation.getSpeed() >= 2.8;

        if (is) {
            if (ManuUtil.isHuawei() && lastLocation.getSubType() == 770 && huaweiFilter) {
                is = false;
            }
        }

        return is;
    }

    /**
     * Starts from four built-in defaults and replaces them with the first four comma-separated
     * numbers stored by the model loader. Fewer than four values keep all the defaults. A parse
     * error keeps the values parsed before it, and the later entries stay at their defaults.
     */
    private double[] loadModelParams() {
        double[] param = new double[]{26.87, 8.56, 28.41, 7.75};
        try {
            String settings = GlobalStorageSync.getString("iod_model_settings", "");
            if (!TextUtils.isEmpty(settings)) {
                String[] ss = settings.split(",");
                if (ss.length >= 4) {
                    param[0] = Double.parseDouble(ss[0]);
                    param[1] = Double.parseDouble(ss[1]);
                    param[2] = Double.parseDouble(ss[2]);
                    param[3] = Double.parseDouble(ss[3]);
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
        return param;
    }

    public static void setIod(IodDiscerner iodDiscerner, long currentMs, int scene, int confidence, boolean isGps) {
        iodDiscerner.updateIod(currentMs, scene, confidence, isGps);
    }

    /**
     * Only calls with isGps set push the scene into the native HMM; strategy results from the
     * native calls are stored without injection.
     */
    private void updateIod(long currentMs, int scene, int confidence, boolean isGps) {
        this.iod = scene;
        this.iodConfidence = confidence;
        //注入hmm
        if(isGps) {
            AmapContext.getNativeAbility().inset_iod_2_hmm(currentMs, scene, confidence);
        }
    }

    /**
     * Scene 7 counts as not navigating here, even when the navigation flag is on.
     */
    private boolean isNavigating() {
        return MessageCenter.onNavi() && MessageCenter.getScene() != 7;
    }

    public static int getIod2(IodDiscerner iodDiscerner) {
        return iodDiscerner.iod;
    }

    public static int getIntervalMs(IodDiscerner iodDiscerner) {
        return iodDiscerner.intervalMs;
    }

    public static AmapLooper getLooper(IodDiscerner iodDiscerner) {
        return iodDiscerner.looper;
    }

    public static boolean checkGoodGpsFix(IodDiscerner iodDiscerner, AmapLocation location) {
        return iodDiscerner.isGoodGpsFix(location);
    }

    /**
     * True while navigating when the last road-matched location is at most 3000 ms old by
     * wall-clock time and its IMU type is 2.
     */
    private boolean isRecentPreciseFix() {
        return isNavigating() && RoadMatch.getLastLocationMatch() != null
                && AmapContext.getPlatformStatus().getCurrentTimeMillis() - RoadMatch.getLastLocationMatch().getLocationUtcTime() <= 3000
                && RoadMatch.getLastLocationMatch().getImuType() == 2;
    }

    /**
     * Applies the same freshness test, then accepts any of GPS type 0, 1 or 2, IMU type 4, or HMM
     * type 3, 6 or 8.
     */
    private boolean hasGoodFixState() {
        return isNavigating() && RoadMatch.getLastLocationMatch() != null
                && AmapContext.getPlatformStatus().getCurrentTimeMillis() - RoadMatch.getLastLocationMatch().getLocationUtcTime() <= 3000
                && (RoadMatch.getLastLocationMatch().getGpsType() == 0
                || RoadMatch.getLastLocationMatch().getGpsType() == 1
                || RoadMatch.getLastLocationMatch().getGpsType() == 2
                || RoadMatch.getLastLocationMatch().getImuType() == 4
                || RoadMatch.getLastLocationMatch().getHmmType() == 3
                || RoadMatch.getLastLocationMatch().getHmmType() == 6
                || RoadMatch.getLastLocationMatch().getHmmType() == 8);
    }


    /**
     * Ends the network request and unregisters both signal callbacks; the strategies register
     * again on their next update.
     */
    private void resetSources() {
        NetworkLocationCollector.stopNetworkUpdates(networkCollector);
        satelliteStrategy.stop();
        if (measurementStrategy != null) {
            measurementStrategy.stop();
        }
    }

    @Override
    public void addLocation(AmapLocation amapLocation) {
        if (!initialized)
            return;

        if (!AmapLocation.isLocationCorrect(amapLocation))
            return;
        // Attach the iod scene and confidence to every location.
        long currentMs = AmapContext.getPlatformStatus().getElapsedRealtime();
        int iod = -1;
        int confidence = -1;
        // A good GPS location decides the scene directly and releases every source, since none is
        // needed while such locations arrive.
        if (isGoodGpsFix(amapLocation)) {
            iod = 2;
            confidence = 100;
            updateIod(currentMs, iod, confidence, true);
            resetSources();
        } else {
            //如果卫星信号monitor有数据,则以monitor为主
            boolean satellite = satelliteStrategy.update(currentMs);
            if (satellite) {
                iod = this.iod;
                confidence = this.iodConfidence;

                // Satellite data is available, stop the measurement strategy.
                IodStrategy measurementStrategy = this.measurementStrategy;
                if (measurementStrategy != null) {
                    measurementStrategy.stop();
                }
                // Uses the setDetecting flag rather than isNavigating, so scene 7 still qualifies.
                // Example: scene 2 at confidence 70 with speed 1.0 becomes scene 1 at 104 and is
                // injected.
                if (navigating && (MessageCenter.getScene() == 7
                        || MessageCenter.getScene() == 4)) {
                    if (iod == 2 && confidence < 80 && amapLocation.getSpeed() < 1.4) {
                        // Slow movement with low confidence while navigating: use scene 1.
                        iod = 1;
                        confidence = 104;
                        updateIod(currentMs, iod, confidence, true);
                    }
                }

                // The network overrides change only the reported local values; the iod field keeps
                // the strategy's scene, so a park result reports 5 while the field stays 1.
                AmapLocationNetwork netLocation = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
                if (iod == 1 || iod == 0) {
                    //如果有park信息,则置为park
                    if (netLocation != null) {
                        String retype = netLocation.getRetype();
                        String resubType = netLocation.getResubtype();
                        if (netLocation.has("parkInfo")) {
                            iod = 5;
                            confidence = 70;
                        } else if ("3".equals(retype) && "2".equals(resubType)) {
                            iod = 3;
                            confidence = 90;
                        } else if ("3".equals(retype) && "4".equals(resubType)) {
                            iod = 4;
                            confidence = 90;
                        }
                    }
                }
            } else if ("gps".equals(amapLocation.getProvider())) {
                //当gps定位点无卫星信息时,使用空iod
                iod = -1;
                confidence = -1;
            } else {
                //测量值策略有结果时以其为主
                boolean measurementUpdate = false;
                // measurementUpdate stays false when measurements are disabled, which leaves the
                // decision to the rules below.
                if (measurementStrategy != null) {
                    measurementUpdate = measurementStrategy.update(currentMs);
                }
                if (measurementUpdate) {
                    iod = this.iod;
                    confidence = this.iodConfidence;
                } else {
                    // Otherwise decide from the last matched location and the navigation state.
                    if (isRecentPreciseFix()) {
                        iod = 1;
                        confidence = 101;
                    } else if (hasGoodFixState()) {
                        iod = 2;
                        confidence = 102;
                    } else if (isNavigating() && LocationGuarder.getInstance().isOpenSpace()) {
                        iod = 2;
                        confidence = 103;
                    } else {
                        iod = 1;
                        confidence = 50;
                    }
                    updateIod(currentMs, iod, confidence, true);
                }

                AmapLocationNetwork netLocation = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
                // Unlike the satellite branch, the override also applies when the measurement
                // result is -1 or any scene other than 2.
                if (iod != 2) {
                    if (netLocation != null) {
                        //如果有park信息,则置为park
                        String retype = netLocation.getRetype();
                        String resubType = netLocation.getResubtype();
                        if (netLocation.has("parkInfo")) {
                            iod = 5;
                            confidence = 70;
                        } else if ("3".equals(retype) && "2".equals(resubType)) {
                            iod = 3;
                            confidence = 90;
                        } else if ("3".equals(retype) && "4".equals(resubType)) {
                            iod = 4;
                            confidence = 90;
                        }
                    }
                }
            }
        }

        // When the target scene matches, a scene 1 in open space without a recent IMU type 2 match
        // becomes 2 if the match state is good and the setDetecting flag is off, and 0 otherwise,
        // at confidence 105.
        if (iod == 1 && MessageCenter.matchTargetScene(targetScene)) {
            if (LocationGuarder.getInstance().isOpenSpace() && !isRecentPreciseFix()) {
                iod = hasGoodFixState() && !navigating ? 2 : 0;
                confidence = 105;
                updateIod(currentMs, iod, confidence, true);
            }
        }

        // Scene 0 is reported as -1 in both attributes. Example: a local 5 at 70 gives scence 5
        // and confidence 70, while a local 0 at 105 gives -1 and -1.
        amapLocation.putOptAttr("scence", iod == -1 ? iod : iod == 0 ? -1 : iod);
        amapLocation.putOptAttr("confidence", iod == 0 ? -1 : confidence);
        // The iod field wins over the local value unless the local value is -1, so a park override
        // of 5 still stores the field's scene here.
        amapLocation.setIod(iod == -1 ? iod : this.iod);
        amapLocation.setIodConfidence(iod == -1 ? iod : this.iodConfidence);

        // Broadcasts the stored scene on every call, even when the reported value is -1.
        MessageCenter.sendCommand("cmdappiod", this.iod, this.iodConfidence, null);

        // Must run after the scene is stored, because the collector reads the iod field to decide
        // whether to request network updates.
        networkCollector.onLocation(amapLocation);

        // When no scene is reported, the network locator parameter keeps its previous value.
        if (-1 != iod) {
            String iodInfo = this.iod + "," + this.iodConfidence;
            NetworkLocatorParam.getInstance().put("iod", iodInfo);
        }
    }

    @Override
    public void updateLocation(AmapLocation amapLocation) {
        if (!initialized)
            return;

        if (!AmapLocation.isLocationCorrect(amapLocation))
            return;
        // Only GPS locations are stored. The native layer receives UTC time, elapsed realtime,
        // position, speed, bearing and accuracy.
        if ("gps".equals(amapLocation.getProvider())) {
            satelliteStrategy.setLastLocation(amapLocation);
            if (measurementStrategy != null) {
                measurementStrategy.setLastLocation(amapLocation);
            }
            AmapContext.getNativeAbility().sendChipGps(amapLocation.getLocationUtcTime(),
                    AmapContext.getPlatformStatus().getElapsedRealtime(),
                    amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getAltitude(),
                    amapLocation.getSpeed(), amapLocation.getBearing(), amapLocation.getAccuracy());
        }
    }

    @Override
    public void reset() {
        if (!initialized)
            return;

        // Works once per successful start, since started is set again only by start. The scene
        // returns to -1 until a later addLocation, which re-registers the strategies through
        // update.
        if (!started)
            return;

        started = false;
        resetSources();

        iod = -1;
        iodConfidence = -1;
    }

    @Override
    public void start(AmapLooper looper) {
        // The looper must be set first, because the strategies, the network collector and the
        // ephemeris listener all register on it.
        this.looper = looper;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        // Product 8 first unzips the configured model archive from the working directory into the
        // current directory.
        if (HeaderConfig.getProductId() == 8) {
            String iod_model = System.getProperty("user.dir") + File.separator + CloudSdkUtils.getConfig("iod_model_name", "iod_model.zip");
            String unzipPath = new File(iod_model).getAbsolutePath();
            FileUtils.unZipFolder(unzipPath, ".", true);
        }

        String outPath = FileUtils.getInnerStoragePath() + "/gnss/model/RF";
        // Copies the bundled model assets to inner storage. Without them, initialization is
        // skipped and the detector stays inactive.
        boolean hasModel = AmapContext.getPlatformStatus().releaseAssetsFile("model/RF", outPath);

        if (HeaderConfig.getProductId() == 8)
            ALLog.d("IodDiscern2", "init release model success: " + hasModel);
        // Downloads model settings. A successful result is saved under the key that
        // loadModelParams reads, so it takes effect on whichever later call reads it.
        modelLoader = new ModelLoader(looper, "gnss_cn0_model", "https://models.example/model/get") {
            @Override
            public int getAreaModelId() {
                return 0;
            }

            @Override
            public int getAreaLevel() {
                return 3;
            }

            @Override
            public void parseContext(boolean isSuccess, long timeStamp, String context) {
                if (isSuccess) {
                    GlobalStorageSync.putString("iod_model_settings", context);
                }
            }
        };
        modelLoader.toDownLoad();
        if (hasModel) {
            // Only a result of 1 builds the strategies and the collector and marks the detector
            // initialized and started. The measurement strategy exists only when useMeasurements
            // is true, which is why it is null-checked elsewhere.
            int rs = AmapContext.getNativeAbility().initIod(outPath, loadModelParams());
            if (rs == 1) {
                satelliteStrategy = new SatelliteStrategy();
                networkCollector = new NetworkLocationCollector();
                if (useMeasurements) {
                    measurementStrategy = new MeasurementIodStrategy();
                }
                EphemerisManager.getInstance().addListener(ephemerisListener, looper);
                this.initialized = true;
                this.started = true;
            } else {
                ALLog.w("IodDiscern2", "init : " + rs);
            }
            if (HeaderConfig.getProductId() == 8)
                ALLog.d("IodDiscern2", "init iod success: " + rs);

        } else {
            ALLog.w("IodDiscern2", "assets is: " + hasModel);
        }
    }

    @Override
    public void feedLocation(AmapLocation amapLocation, boolean isMock) {

    }


    @Override
    public void setDetecting(boolean navi) {
        // Drives the slow-speed downgrade and the open-space choice in addLocation, independently
        // of the message center's navigation state.
        this.navigating = navi;
    }

    @Override
    public void stop() {
        if (!initialized)
            return;
        // reset clears the scene only while started. The sources are released again regardless,
        // and after this every entry point returns early until start succeeds again.
        reset();
        resetSources();
        EphemerisManager.getInstance().removeListener(ephemerisListener);
        this.initialized = false;
    }

}
