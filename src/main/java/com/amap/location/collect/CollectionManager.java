/*
 * Drives location-sample collection on its own handler thread. start() creates the thread, builds
 * the collect task and the message handler, and loads hot-area settings from cloud config. It then
 * starts the signal engine, unless the screen is off or the silent switch is set. Engine callbacks
 * feed processLocation, which first tries a sample from LocationFuser and falls back to the track
 * collector, gzipping each payload into a header before submitting it to the task. Screen events
 * and message 2 start the engine, screen-off releases it, and message 1 tears everything down and
 * quits the thread; requests from other threads meet the handler creation through handlerLock and
 * pendingStart.
 */
package com.amap.location.collect;

import com.amap.location.collect.CollectConfig.FenceConfig;
import com.amap.location.collect.CollectData.Constants;
import com.amap.location.collect.CollectData.Sample;
import com.amap.location.collect.LocationFuser.LocationInput;
import com.amap.location.collect.UploadPacket.Builder;
import com.amap.location.hotarea.HotAreaManager;
import com.amap.location.collect.scan.ScanRecorder;
import com.amap.location.signal.SignalWrapper;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.app.MessageCenter;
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
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.amap.location.type.location.LocationMatch;

import app.text.StringBuilderFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectionManager {
    private CollectConfig config;
    private AmapLooper looper;
    /**
     * Written on the collection thread under handlerLock and read elsewhere without the lock;
     * volatile makes the write visible, and a non-null value also gates reportResult and
     * getLastSample.
     */
    private volatile AmapHandler handler;
    private HotAreaManager locationFilter;
    private SignalWrapper collectorEngine;
    private AmapHandlerThread collectThread;
    private CollectTasks.Task collectTask;
    /**
     * Set by requestCollect while no handler exists yet, and consumed once under handlerLock when
     * the handler is created.
     */
    private boolean pendingStart = false;
    /**
     * Created lazily on the first location that reaches the track path; satellite updates that
     * arrive before then are dropped.
     */
    private TrackCollector trackCollector;
    private final Object handlerLock = new Object();
    private static final String TAG = "CollectionManager";
    /**
     * Engine callbacks: location fixes go to processLocation, and satellite status goes to the
     * track collector if one exists.
     */
    private SignalWrapper.Callback2 collectListener = new SignalWrapper.Callback2() {
        @Override
        public void onLocation(AmapLocation amapLocation, LocationInput locationInput) {
            processLocation(amapLocation, locationInput);
        }

        @Override
        public void onSatelliteStatus(int count, float snr, List<AmapSatellite> satellites) {
            if (trackCollector != null) {
                trackCollector.onSatellites(count, snr, satellites);
            }
        }
    };

    private PhoneStatListener screenListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            return 32L;
        }

        @Override
        public void onChange(long action, JSONObject object) {
            // Only the action code returned by getAction is handled; any other change notification
            // is ignored.
            if (action != getAction()) {
                return;
            }
            boolean screenOn = AmapContext.getSignalManager().getPhoneStat().isScreenOn();
            // The screen state is read from the phone status, not from the event payload; screen
            // on starts the engine and screen off releases it, both only while screen collection
            // is enabled.
            if (screenOn) {
                if (config.isScreenCollectEnabled()) {
                    startCollectorNow(CollectionManager.this);
                }
            } else {
                if (config.isScreenCollectEnabled()) {
                    releaseCollector(CollectionManager.this);
                }
            }
        }
    };

    public CollectionManager(CollectConfig binaryPathChecker) {
        config = binaryPathChecker;
    }

    /**
     * Starts the engine (creating it on first use), then refreshes the task; a null task is
     * skipped, so only the engine is touched before the collection thread has built it.
     */
    public void refresh() {
        startCollector();
        if (collectTask != null) {
            collectTask.refresh();
        }
    }

    /**
     * Nothing is created when both FPS and track collection are disabled.
     */
    public void start() {
        if (!isCollectEnabled()) {
            return;
        }

        collectThread = AmapContext.getHandlerThreadManager().createHandlerThread("collection", 0, new OnLooperPrepared() {
            @Override
            public void onAmapLooperPrepared(AmapLooper looper) {
                try {
                    CollectionManager.this.looper = looper;
                    if (collectTask == null) {
                        // The task exists before the handler, so the replayed message 2 can start
                        // it.
                        collectTask = new CollectTasks.Task(CollectionManager.this.looper, config);
                    }
                    collectTask.start();

                    synchronized (handlerLock) {
                        handler = AmapContext.getHandlerThreadManager().createHandler(CollectionManager.this.looper, new CollectMessageHandler());
                        if (pendingStart) {
                            pendingStart = false;
                            handler.sendMessage(2);
                        }
                    }
                    // Hot-area config is loaded first because it sets the flag checked on the next
                    // line.
                    refreshHotArea(CollectionManager.this);
                    if (FenceConfig.isHotAreaEnabled()) {
                        CollectionManager.this.locationFilter = new HotAreaManager(looper);
                    }
                    // With screen collection on, a screen that is off leaves the first engine
                    // start to the screen listener.
                    if (config.isScreenCollectEnabled()) {
                        AmapContext.getSignalManager().getPhoneStat().addStatusListener(screenListener, CollectionManager.this.looper);
                        boolean screenOn = AmapContext.getSignalManager().getPhoneStat().isScreenOn();
                        if (!screenOn) {
                            return;
                        }
                    }
                    // The silent switch in global storage also skips the first start; message 2 or
                    // a screen-on event can still start the engine later.
                    boolean gpsSilent = GlobalStorageSync.getBoolean("sp_silent_switch", false);
                    if (gpsSilent) {
                        return;
                    }
                    startCollectorNow(CollectionManager.this);
                } catch (Throwable e) {
                    ALLog.e(TAG, e);
                }
            }
        });
        collectThread.start();
    }

    public void requestCollect() {
        // The lock pairs with handler creation on the collection thread: either the handler
        // already exists and gets message 2 (start) now, or the flag is set before it is created
        // and is replayed then.
        synchronized (handlerLock) {
            if (handler != null) {
                handler.sendMessage(2);
            } else {
                pendingStart = true;
            }
        }
    }

    /**
     * Reports reach the task only after the handler and task both exist; null samples and earlier
     * reports are dropped.
     */
    public void reportResult(boolean success, Sample sample) {
        if (sample == null) {
            return;
        }
        if (handler != null && collectTask != null) {
            collectTask.report(success, sample);
        }
    }

    /**
     * Stops the engine and the task but leaves the thread and handler running, unlike message 1.
     */
    public void stop() {
        stopCollector();
        if (collectTask != null) {
            collectTask.stop();
        }
    }

    public Sample getLastSample() {
        if (handler != null && collectTask != null) {
            return collectTask.lastSample();
        }
        return null;
    }

    private boolean isCollectEnabled() {
        ALLog.i(TAG, StringBuilderFactory.create("fps open:").append(config.getFpsConfig().isEnabled())
                .append(" track open:").append(config.getTrackConfig().isEnabled()).toString());
        return config.getFpsConfig().isEnabled() || config.getTrackConfig().isEnabled();
    }

    private void startCollector() {
        if (collectListener == null) {
            return;
        }
        try {
            // The engine is built once from the FPS config, the listener and the collection
            // looper, then reused on every later start, including after stopCollector has released
            // it.
            if (collectorEngine == null) {
                collectorEngine = new SignalWrapper(config.getFpsConfig(), collectListener, looper);
            }
            collectorEngine.start();
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
    }

    private void stopCollector() {
        try {
            // The scan recorder is reset only when there was an engine to stop.
            if (collectListener != null && collectorEngine != null) {
                collectorEngine.stopCollecting();
                collectorEngine.release();
                ScanRecorder.reset();
            }
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
    }

    private void processLocation(AmapLocation amapLocation, LocationInput locationInput) {
        try {
            // Track collection runs only when no FPS sample was submitted for this fix, so one fix
            // yields at most one sample.
            boolean fpsSampleAdded = false;
            if (config.getFpsConfig().isEnabled()) {
                if (FenceConfig.isHotAreaEnabled()) {
                    updateCollectInterval(amapLocation);
                }
                // with filtering on, missing or implausible fixes are not uploaded
                if (Constants.filterEnabled && (amapLocation == null || (amapLocation.getAccuracy() > 30 && amapLocation.getSpeed() == 0 && amapLocation.getAltitude() == 0 && amapLocation.getBearing() == 0)
                        || Math.abs(amapLocation.getLatitude()) < 1e-7
                        || Math.abs(amapLocation.getLongitude()) < 1e-7
                        || amapLocation.getAccuracy() == 0)) {
                    // For example, accuracy 50 with speed, altitude and bearing all 0 is rejected,
                    // as is a latitude of 0 or an accuracy of exactly 0; with filterEnabled false,
                    // every fix goes to uploadSample.
                    fpsSampleAdded = false;
                } else {
                    fpsSampleAdded = uploadSample(locationInput);
                }
            }
            if (config.getTrackConfig().isEnabled() && !fpsSampleAdded) {
                if (trackCollector == null) {
                    trackCollector = new TrackCollector(config.getTrackConfig());
                }
                // The track collector decides per fix whether a sample is ready; null means there
                // is nothing to submit yet.
                Sample sample = trackCollector.onLocation(amapLocation);
                if (sample != null && collectTask != null) {
                    // The header is built from the package name and the gzip-compressed payload,
                    // as on the FPS path.
                    sample.setHeader(Builder.build(HeaderConfig.getPackageName(), GZipUtils.compress(sample.getPayload())));
                    collectTask.submit(sample);
                }
            }
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * Returns true only when LocationFuser produced a sample and a task exists to take it.
     * Counters are bumped only after submission, with one extra when the app is not in the
     * foreground.
     */
    private boolean uploadSample(LocationInput input) throws Exception {
        Sample sample = LocationFuser.getInstance().process(input);
        if (sample == null || collectTask == null) {
            return false;
        }
        sample.setHeader(Builder.build(HeaderConfig.getPackageName(), GZipUtils.compress(sample.getPayload())));
        collectTask.submit(sample);
        if (HeaderConfig.getProductId() == 8) {
            CloudSdkUtils.addCount("fps_collect");
        }
        UpTunnel.addCount(100755);
        if (!MessageCenter.onForeground()) {
            UpTunnel.addCount(100756);
        }
        return true;
    }

    private void loadHotAreaConfig() {
        try {
            // Reads the hot_area block of the cloud "c" config. A missing block leaves FenceConfig
            // untouched, and enable false stops right after clearing the flag.
            JSONObject config = AmapCloudManager.getInstance().getCloud("c", new JSONObject());
            JSONObject hotArea = config.optJSONObject("hot_area");
            if (hotArea == null) {
                return;
            }
            boolean enable = hotArea.optBoolean("enable", false);
            FenceConfig.setHotAreaEnabled(enable);
            if (!enable) {
                return;
            }
            FenceConfig.setUrlPrefix(hotArea.optString("url_prefix", "https://gnss-eph.example/collect-hot-grid"));
            String sceneDist = hotArea.optString("scene_dist", "");
            if (!TextUtils.isEmpty(sceneDist)) {
                FenceConfig.setSceneDist(sceneDist.split(";"));
            }
            // Keys 0 to 10 start at the first default interval. road_dist entries "key,value"
            // separated by ";" override them: "3,5;7,10" sets 3 to 5 and 7 to 10. The map is
            // stored only when road_dist is non-empty.
            HashMap<Integer, Integer> pointMap = new HashMap<Integer, Integer>();
            for (int i = 0; i <= 10; i++) {
                pointMap.put(i, FenceConfig.getDefaultIntervals()[0]);
            }
            String roadDist = hotArea.optString("road_dist", "");
            if (!TextUtils.isEmpty(roadDist)) {
                String[] points = roadDist.split(";");
                if (points.length > 0) {
                    for (String point : points) {
                        String[] kv = point.split(",");
                        // Entries without exactly two fields are skipped; a non-numeric field
                        // throws, the catch logs it, and road intervals and model timeout are then
                        // left unset.
                        if (kv.length == 2) {
                            int key = Integer.parseInt(kv[0]);
                            int value = Integer.parseInt(kv[1]);
                            pointMap.put(key, value);
                        }
                    }
                }
                FenceConfig.setRoadIntervals(pointMap);
            }
            // model_timeout defaults to 168 when absent.
            FenceConfig.setModelTimeout(hotArea.optInt("model_timeout", 168));
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * Picks an interval and stores baseInterval divided by it as the scale factor. In a hot area
     * the interval comes from the road interval for the last matched road class, else
     * defaultIntervals[1]; outside, it is defaultIntervals[3] when iod is 2, else [2]. For
     * example, a base of 2 and an interval of 4 give 0.5.
     */
    private void updateCollectInterval(AmapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        try {
            final int iod = MessageCenter.getIod();
            final LocationMatch lastLocation = MessageCenter.getLastLocationMatch();
            // Stays -10 when there is no matched location, which only finds a road interval if
            // road_dist supplied that key.
            byte channel = -10;
            if (lastLocation != null) {
                channel = lastLocation.getRoadClass();
            }
            // Without a HotAreaManager, which exists only if hot area was enabled at thread start,
            // every fix counts as outside.
            boolean hotArea = locationFilter != null ? locationFilter.isInHotArea(amapLocation) : false;
            double scale;
            int interval;
            if (hotArea) {
                Map<Integer, Integer> roadIntervals = FenceConfig.getRoadIntervals();
                if (roadIntervals != null && roadIntervals.containsKey((int) channel)) {
                    interval = roadIntervals.get((int) channel);
                    scale = (double) Constants.baseInterval * 1.0d / interval;

                } else {
                    interval = FenceConfig.getDefaultIntervals()[1];
                    scale = (double) Constants.baseInterval * 1.0d / interval;
                }
            } else {
                if (iod == 2) {
                    interval = FenceConfig.getDefaultIntervals()[3];
                    scale = (double) Constants.baseInterval * 1.0d / interval;
                } else {
                    interval = FenceConfig.getDefaultIntervals()[2];
                    scale = (double) Constants.baseInterval * 1.0d / interval;

                }
            }
            FenceConfig.setScaleFactor(scale);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * Static entry points that only delegate to the instance's private methods.
     */
    public static void refreshHotArea(CollectionManager wrapper) {
        wrapper.loadHotAreaConfig();
    }

    public static void startCollectorNow(CollectionManager wrapper) {
        wrapper.startCollector();
    }

    public static void releaseCollector(CollectionManager wrapper) {
        wrapper.stopCollector();
    }

    public class CollectMessageHandler implements OnHandleMessage {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {

            // message 1 shuts collection down and quits the collection thread
            if (what == 1) {
                AmapContext.getSignalManager().getPhoneStat().removeStatusListener(screenListener);
                releaseCollector(CollectionManager.this);
                // Queued messages, including any pending message 2, are cleared first; the quit is
                // posted afterwards, so it survives that clear and runs after this message
                // returns.
                handler.removeCallbacksAndMessages(null);
                if (collectTask != null) {
                    collectTask.release();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            collectThread.quitThread();
                        } catch (Throwable e) {
                            ALLog.e(TAG, e);
                        }
                    }
                });
            } else if (what == 2) {
                // Message 2 comes from requestCollect, directly or replayed from pendingStart, and
                // starts the engine.
                startCollectorNow(CollectionManager.this);
            }

        }
    }

}
