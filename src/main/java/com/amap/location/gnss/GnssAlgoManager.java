/*
 * Runs GNSS raw-measurement algorithms on a dedicated handler thread that `initialize` creates.
 * The thread's looper callback builds the handler and helpers, applies cloud configuration and
 * only then marks the manager initialized. Public `post*` methods turn calls into messages for
 * `MessageHandler`, which starts or stops raw measurement collection and adds or removes engines
 * keyed by algorithm type. Each measurement batch is appended to a sliding window and triggers
 * `dispatchToAlgorithms`, which feeds at most one engine per batch by priority: 3DMA (type 3) when
 * its conditions hold, otherwise type 0, then 2, then 1.
 */
package com.amap.location.gnss;

import app.gnss.observation.GnssMeasurementsEvent2;
import com.amap.location.gnss.algo.EphemerisWatcher;
import com.amap.location.gnss.algo.Gnss3DmaAlgo;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.algo.GnssAlgoEngine;
import com.amap.location.gnss.algo.GnssDirAlgo;
import com.amap.location.gnss.algo.GnssDriftAlgo;
import com.amap.location.gnss.algo.GnssRtkAlgo;
import com.amap.location.gnss.algo.core.RotationVectorCollector;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class GnssAlgoManager {
    /**
     * Created only when the cloud config enables 3DMA; while null, location updates are not
     * forwarded and the type-3 branch of dispatch never runs.
     */
    private Gnss3dmaDetector listener;
    private AmapHandler handler;
    private volatile boolean initialized = false;
    /**
     * Guards replacement of `handler`: `release` swaps it to null under the write lock while
     * `sendMessage` reads it under the read lock, so a send never uses a handler that is being
     * torn down mid-check.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private boolean fastInterval = false;
    /**
     * Sliding window of recent measurement batches, trimmed to `GnssAlgoConfig.eventSampleCount`;
     * being copy-on-write, an engine iterating it sees a snapshot while new batches are added.
     */
    private List<GnssMeasurementsEvent2> measurements = new CopyOnWriteArrayList<>();
    private AmapLocation location;
    private long locationTime;
    private long locationElapsedTime;
    private AmapLocation utcLocation;
    private EphemerisWatcher algoHelper;
    /**
     * Registered engines keyed by algorithm type; a second request for the same type replaces the
     * earlier engine.
     */
    private HashMap<Integer, GnssAlgoEngine> algorithms = new HashMap<>();
    private RotationVectorCollector dmaManager;
    private GnssRtkAlgo rtkAlgo;
    private GnssDriftAlgo fusionAlgo;
    private GnssDirAlgo dirAlgo;
    private Gnss3DmaAlgo threeDmaAlgo;
    private List<AmapSatellite> satellites;
    private long satelliteElapsedTime;
    private long gnssTime;
    private AmapLooper looper;
    /**
     * Static, so the started flag is shared by every instance of this class; it keeps the
     * measurement callback, ephemeris registration and native RTK init from repeating until a
     * matching stop.
     */
    private static boolean rgmStarted = false;
    /**
     * Result of `rtkNativeInit`; dispatch proceeds only when it equals 1, and `stopRgm` resets it
     * to 0.
     */
    private int rtkStatus;
    private AmapHandlerThread handlerThread;
    private int tickCount;
    private boolean periodicActive;
    /**
     * Repeating task for type 1 that posts a usage counter and reschedules itself every 1 s (fast)
     * or 5 s (slow) until `periodicActive` is cleared.
     */
    private Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            if (!GnssAlgoManager.this.periodicActive) {
                return;
            }
            int n1;
            // `tickCount` approximates elapsed seconds: fast mode adds 1 per 1 s tick, slow mode
            // adds 5 per 5 s tick.
            GnssAlgoManager.this.tickCount += GnssAlgoManager.this.fastInterval ? 1 : 5;
            if (GnssAlgoManager.this.fastInterval) {
                n1 = 100780;
            } else {
                n1 = 100790;
            }
            // Picks the counter id from the base plus an elapsed-time bucket, e.g. slow mode's
            // first run has tickCount 5, which fails `< 5` and passes `< 30`, giving 100790 + 3 =
            // 100793; fast mode's first run has tickCount 1, giving 100781.
            if (GnssAlgoManager.this.tickCount < 2) {
                ++n1;
            } else if (GnssAlgoManager.this.tickCount < 5) {
                n1 += 2;
            } else if (GnssAlgoManager.this.tickCount < 30) {
                n1 += 3;
            } else if (GnssAlgoManager.this.tickCount < 60) {
                n1 += 4;
            } else {
                n1 += 5;
            }
            UpTunnel.addCount(n1);
            // Reads the field once so a concurrent `release` nulling it cannot cause a null
            // dereference between the check and the post.
            AmapHandler currentHandler = GnssAlgoManager.this.handler;
            if (currentHandler != null) {
                currentHandler.postDelayed(this, GnssAlgoManager.this.fastInterval ? 1000 : 5000);
            }
        }
    };
    private AmapGnssMeasurementListener measurementListener = new AmapGnssMeasurementListener() {
        @Override
        public void onStatusChanged(int n) {

        }

        @Override
        public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurementList, AmapGnssClock clock) {
            // Runs on the handler looper because `startRgm` registers this listener with that
            // looper, so the window and engine map are touched from one thread.
            GnssMeasurementsEvent2 event = new GnssMeasurementsEvent2(measurementList, clock);
            GnssAlgoManager.this.measurements.add(event);
            // Evicts the oldest batch once the window exceeds its configured size, keeping the
            // newest at the end for `getLatestMeasurement`.
            if (GnssAlgoManager.this.measurements.size() > GnssAlgoConfig.eventSampleCount) {
                GnssAlgoManager.this.measurements.remove(0);
            }
            GnssAlgoManager.this.dispatchToAlgorithms();
        }
    };
    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int n) {

        }

        @Override
        public void onSatelliteChanged(int n, float f, List<AmapSatellite> list) {
            // Records both elapsed and wall-clock times of the satellite update; `isLocationFresh`
            // compares the elapsed time against the newest measurement batch.
            GnssAlgoManager.this.satellites = list;
            GnssAlgoManager.this.satelliteElapsedTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            GnssAlgoManager.this.gnssTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        }
    };

    public void initialize(final boolean isRemoteProcess) {
        // Only the remote process hosts the algorithms; every other caller leaves the manager
        // uninitialized, so all later `post*` calls are ignored.
        if (!isRemoteProcess) {
            return;
        }
        if (HeaderConfig.getProductId() == 12) {
            return;
        }
        // A second call while already initialized creates no further thread.
        if (!initialized) {
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("gnssalgo", "init");
            }

            handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("GnssAlgoManager", 10,
                    new OnLooperPrepared() {
                        @Override
                        public void onAmapLooperPrepared(AmapLooper looper) {
                            if (HeaderConfig.getProductId() == 8) {
                                ALLog.d("gnssalgo", "onAmapLooperPrepared, isRemoteProcess:" + isRemoteProcess
                                        + ", localCloud:" + AmapCloudManager.getInstance().toString());
                            }
                            GnssAlgoManager.this.looper = looper;
                            // The handler is bound to the new looper, so every message and every
                            // periodic post runs on this thread.
                            GnssAlgoManager.this.handler = AmapContext.getHandlerThreadManager()
                                    .createHandler(GnssAlgoManager.this.looper, new MessageHandler());
                            GnssAlgoManager.this.algoHelper = new EphemerisWatcher(looper);
                            GnssAlgoManager.this.dmaManager = new RotationVectorCollector();
                            // Config is applied in order; if any step throws, the exception is
                            // only logged, later steps and the detector creation are skipped, and
                            // initialization still completes.
                            try {
                                GnssAlgoConfig
                                        .applyBaseConfig(AmapCloudManager.getInstance().getCloud("gnssrtk", new JSONObject()));
                                GnssAlgoConfig
                                        .applySoftConfig(AmapCloudManager.getInstance().getCloud("gnsssoft", new JSONObject()));
                                GnssAlgoConfig
                                        .applyDriftConfig(AmapCloudManager.getInstance().getCloud("gnssdrift", new JSONObject()));
                                GnssAlgoConfig
                                        .applyDmaConfig(AmapCloudManager.getInstance().getCloud("gnss3dma", new JSONObject()));
                                if (HeaderConfig.getProductId() == 8) {
                                    ALLog.d("gnssalgo", "GnssAlgoConfig.dmaEnabled:" + GnssAlgoConfig.dmaEnabled);
                                }

                                if (GnssAlgoConfig.dmaEnabled) {
                                    // 3DMA管理初始化
                                    GnssAlgoManager.this.listener = new Gnss3dmaDetector(looper);
                                }
                            } catch (Exception e) {
                                ALLog.d(e);
                            }
                            // Set last, after the handler exists, so `post*` calls made before the
                            // looper is ready return without effect rather than reaching a null
                            // handler.
                            GnssAlgoManager.this.initialized = true;
                        }
                    });
            handlerThread.start();
        }
    }

    /**
     * Silently does nothing before initialization completes or after `release`.
     */
    public void postStart() {
        if (!initialized) {
            return;
        }
        sendMessage(MSG_START, 0, null);
    }

    public void postStop() {
        if (!initialized) {
            return;
        }
        sendMessage(MSG_STOP, 0, null);
    }

    public void release() {
        if (!initialized) {
            return;
        }
        // Cleared first so a periodic run already queued returns without rescheduling itself.
        periodicActive = false;
        lock.writeLock().lock();
        AmapHandler ch = GnssAlgoManager.this.handler;
        GnssAlgoManager.this.handler = null;
        lock.writeLock().unlock();
        // Drops all pending messages and posts before queueing destroy, so requests sent earlier
        // are not processed after teardown begins.
        if (ch != null) {
            ch.removeCallbacksAndMessages(null);
            ch.sendMessage(MSG_DESTROY);
        }
        // Cleared last, so `post*` calls between the handler swap and here reach a null handler in
        // `sendMessage` and are dropped.
        initialized = false;
    }

    public void setFastInterval(boolean flag) {
        fastInterval = flag;
        // Sets the config distance limit to 90% of the interval in milliseconds: 1000 × 0.9 = 900
        // in fast mode, 5000 × 0.9 = 4500 in slow mode.
        GnssAlgoConfig.maxDistanceMeters = (flag ? 1000 : 5000) * 0.9f;
    }

    /**
     * Called on the caller's thread; the stored wall-clock time drives the drift staleness check
     * and the elapsed time drives `isLocationFresh`.
     */
    public void onLocationChanged(AmapLocation amapLocation) {
        location = amapLocation;
        locationTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        locationElapsedTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        if (GnssAlgoManager.this.listener != null) {
            GnssAlgoManager.this.listener.feedLocation(amapLocation);
        }
    }

    public void onUtcLocationChanged(AmapLocation amapLocation) {
        utcLocation = amapLocation;
        // Stamps the current wall-clock time onto the caller's location object itself.
        utcLocation.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
        if (GnssAlgoManager.this.listener != null) {
            GnssAlgoManager.this.listener.feedLocation(amapLocation);
        }
    }

    public void postRequestAlgorithm(int algoType, GnssAlgoEngine gnssAlgoEngine) {
        if (!initialized) {
            return;
        }
        sendMessage(MSG_REQUEST_ALGORITHM, algoType, gnssAlgoEngine);
    }

    public void postRemoveAlgorithm(int algoType) {
        if (!initialized) {
            return;
        }
        sendMessage(MSG_REMOVE_ALGORITHM, algoType, null);
    }

    /**
     * Messages carry the algorithm type in `arg1` and the engine in `obj`; when the handler is
     * null the message is dropped without error.
     */
    private void sendMessage(int what, int arg1, Object obj) {
        lock.readLock().lock();
        try {
            if (handler != null) {
                handler.sendMessage(what, arg1, 0, obj);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The measurement callback is registered only on system version 26 or higher; below that,
     * dispatch returns immediately, so no engine ever runs.
     */
    private void startRgm() {
        if (!rgmStarted) {
            if (HeaderConfig.getSystemVersionInt() >= 26) {
                AmapContext.getSignalManager().getGnss()
                        .registerGnssMeasurementsCallback(measurementListener, looper);
            }

            algoHelper.register();
            rtkStatus = AmapContext.getNativeAbility().rtkNativeInit();
            ALLog.i("gnssalgo", "rgm start");
        }

        // Set even when already started, so a later `stopRgm` always tears down the single
        // registration.
        rgmStarted = true;
    }

    private void stopRgm() {
        if (rgmStarted) {
            if (HeaderConfig.getSystemVersionInt() >= 26) {
                AmapContext.getSignalManager().getGnss()
                        .unregisterGnssMeasurementsCallback(measurementListener);
            }

            AmapContext.getNativeAbility().rtkNativeUnInit();
            rtkStatus = 0;
            ALLog.i("gnssalgo", "rgm stop");
        }

        rgmStarted = false;
    }

    private void requestAlgorithm(int type, GnssAlgoEngine algo) {
        // Starts raw measurement collection on demand, so requesting any engine works even without
        // a prior `postStart`.
        startRgm();
        algorithms.put(type, algo);
        if (type == 3) {
            AmapContext.getSignalManager().getGnss()
                    .registerSatelliteStatusCallback(satelliteListener, looper);
        }
        ALLog.i("gnssalgo", "request gnss algo type is : " + type);
        // type 1 reports usage counts periodically
        if (type == 1) {
            AmapHandler currentHandler = this.handler;
            if (currentHandler != null) {
                tickCount = 0;
                this.periodicActive = true;
                currentHandler.removeCallbacks(this.periodicTask);
                currentHandler.postDelayed(this.periodicTask, fastInterval ? 1000 : 5000);
            }
        }

        // A drift request runs at once on the existing window instead of waiting for the next
        // batch, unless an RTK engine is registered and would take precedence; type 3 may still
        // win inside dispatch.
        if ((!algorithms.containsKey(0))
                && (type == 2)) {
            dispatchToAlgorithms();
        }
    }

    private void removeAlgorithm(int type) {
        algorithms.remove(type);
        ALLog.i("gnssalgo", "remove gnss algo type is : " + type);
        if (type == 3) {
            AmapContext.getSignalManager().getGnss()
                    .unregisterSatelliteStatusCallback(satelliteListener);
        }
        // Collection stops only when the last engine is removed and neither soft mode nor
        // keep-alive is configured.
        if (algorithms.size() == 0) {
            if (!GnssAlgoConfig.softEnabled && !GnssAlgoConfig.keepRgmAlive) {
                stopRgm();
            }
        }
        if (type == 1) {
            AmapHandler currentHandler = this.handler;
            if (currentHandler != null) {
                currentHandler.removeCallbacks(periodicTask);
                periodicActive = false;
            }
        }
    }

    /**
     * Every gate must pass: started collection, system version, successful native RTK init, at
     * least one engine, and a usable navigation state from the ephemeris watcher.
     */
    private void dispatchToAlgorithms() {
        if (!rgmStarted || HeaderConfig.getSystemVersionInt() < 26) {
            return;
        }
        if (rtkStatus != 1) {
            return;
        }
        if (algorithms.size() == 0) {
            return;
        }
        if (!algoHelper.isRtkNavOk()) {
            return;
        }
        // 3dma优先处理
        if (algorithms.containsKey(3)
                && this.listener != null
                && this.listener.isModelActive()
                && isLocationFresh()) {
            GnssAlgoEngine engine = algorithms.get(3);
            if (engine != null) {
                engine.setMeasurements(measurements);
                engine.setLocation(location);
                engine.setLocationTime(locationTime);
                engine.setLocationElapsedTime(locationElapsedTime);
                engine.setUtcLocation(utcLocation);
                engine.setFenceMd5(this.listener.getCurrentFenceMd5());
                engine.setSatellites(satellites, satelliteElapsedTime, gnssTime);
                if (threeDmaAlgo == null) {
                    threeDmaAlgo = new Gnss3DmaAlgo();
                }
                threeDmaAlgo.runThreeDma(engine);
            }
            return;
        }

        // The else-if chain means a registered type 0 shadows types 2 and 1, and type 2 shadows
        // type 1.
        if (algorithms.containsKey(0)) {
            GnssAlgoEngine engine = algorithms.get(0);
            if (engine != null) {
                engine.setMeasurements(measurements);
                engine.setLocation(location);
                engine.setLocationTime(locationTime);
                engine.setLocationElapsedTime(locationElapsedTime);
                engine.setUtcLocation(utcLocation);
                engine.setSensorSamples(dmaManager.drainSamples());

                // The first RTK pass creates the algorithm and starts the sensor thread once;
                // later passes reuse both.
                if (rtkAlgo == null) {
                    rtkAlgo = new GnssRtkAlgo();
                    dmaManager.startSensorThread();
                }
                // Keeps the rotation sensor registered while RTK passes come (each start re-arms its
                // 2 s stop).
                dmaManager.start();
                rtkAlgo.process(engine);
            }
        } else if (algorithms.containsKey(2)) {
            GnssAlgoEngine engine = algorithms.get(2);
            if (engine != null) {
                engine.setMeasurements(measurements);
                engine.setLocation(location);
                engine.setFastInterval(fastInterval);
                engine.setLocationTime(locationTime);
                engine.setLocationElapsedTime(locationElapsedTime);

                if (fusionAlgo == null) {
                    fusionAlgo = new GnssDriftAlgo();
                }
                // A location older than 1200 ms by wall clock removes the drift engine itself,
                // e.g. a location at 10,000 ms checked at 11,300 ms is 1300 ms old; a time of 0
                // means no location yet and is kept.
                if (locationTime != 0
                        && AmapContext.getPlatformStatus().getCurrentTimeMillis() - locationTime > 1200) {
                    removeAlgorithm(2);
                    return;
                }

                GnssMeasurementsEvent2 latest = getLatestMeasurement();
                if (latest != null) {
                    long mEpochMills = latest.systemTimeMillis;
                    // Drift checking runs only when the newest batch's system time is within 500
                    // ms of the location time, e.g. 10,300 vs 10,000 gives 300 and runs.
                    if (Math.abs(mEpochMills - locationTime) < 500) {
                        fusionAlgo.runDriftCheck(engine);
                    }
                }
            }
        } else if (algorithms.containsKey(1)) {
            GnssAlgoEngine engine = algorithms.get(1);
            if (engine != null) {
                engine.setMeasurements(measurements);
                engine.setLocation(location);
                engine.setUtcLocation(utcLocation);
                engine.setLocationTime(locationTime);
                engine.setLocationElapsedTime(locationElapsedTime);
                engine.setFastInterval(fastInterval);

                if (dirAlgo == null) {
                    dirAlgo = new GnssDirAlgo();
                }
                dirAlgo.process(engine);
            }
        }
    }

    /**
     * Message codes handled by `MessageHandler`; for the request and remove messages, `arg1`
     * carries the algorithm type.
     */
    private static final int MSG_START = 0;
    private static final int MSG_STOP = 1;
    private static final int MSG_REQUEST_ALGORITHM = 2;
    private static final int MSG_REMOVE_ALGORITHM = 3;
    private static final int MSG_DESTROY = 4;

    /**
     * Handles every message on the handler thread, so engine map changes and the
     * measurement-driven dispatch never overlap.
     */
    public final class MessageHandler implements OnHandleMessage {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case MSG_START:
                    startRgm();
                    break;
                case MSG_STOP:
                    stopRgm();
                    break;
                case MSG_REQUEST_ALGORITHM:
                    // A request without an engine is ignored, leaving collection and registrations
                    // unchanged.
                    if (obj == null) {
                        return;
                    }
                    GnssAlgoEngine gnssAlgoEngine = (GnssAlgoEngine) obj;
                    requestAlgorithm(arg1, gnssAlgoEngine);
                    break;
                case MSG_REMOVE_ALGORITHM:
                    removeAlgorithm(arg1);
                    break;
                case MSG_DESTROY:
                    // Teardown order: stop collection, drop satellite updates, release native
                    // 3DMA, ephemeris and sensor helpers, and quit the looper last so the thread
                    // ends only after everything is unregistered.
                    stopRgm();
                    AmapContext.getSignalManager().getGnss()
                            .unregisterSatelliteStatusCallback(satelliteListener);
                    AmapContext.getNativeAbility().destroy3DMA();
                    if (algoHelper != null) {
                        algoHelper.unregister();
                    }
                    if (dmaManager != null) {
                        dmaManager.release();
                    }
                    if (looper != null) {
                        looper.quit();
                    }
                    break;
            }
        }
    }

    /**
     * Returns the newest batch, which is the last element because batches are appended and the
     * oldest are evicted from the front.
     */
    private GnssMeasurementsEvent2 getLatestMeasurement() {
        if (measurements == null || measurements.size() == 0) {
            return null;
        }
        return measurements.get(measurements.size() - 1);
    }

    /**
     * Fresh means the newest batch's elapsed time is within 1200 ms of both the last location and
     * the last satellite update, e.g. batch 50,000, location 49,000 (1000, fine) but satellites
     * 48,700 (1300) returns false.
     */
    private boolean isLocationFresh() {
        GnssMeasurementsEvent2 latest = getLatestMeasurement();
        if (latest == null) {
            return false;
        }
        if (Math.abs(latest.elapsedRealtimeMillis - locationElapsedTime) > 1200) {
            return false;
        }
        if (Math.abs(latest.elapsedRealtimeMillis - satelliteElapsedTime) > 1200) {
            return false;
        }
        return true;
    }

}
