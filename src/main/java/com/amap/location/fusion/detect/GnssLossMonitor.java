/*
 * Every 60 seconds while running, builds a '#'-separated GNSS health record and reports it through
 * UpTunnel as event 110133. start registers the SatelliteTracker on the handler's looper and posts
 * checkTask, and each run of checkTask posts itself again until stop removes it. Each record
 * starts with a version tag, the GNSS status and a "start_count" session id, and a non-negative
 * status adds device, road-match and satellite fields. In some scenes the task may also reset the
 * GNSS request, either on leaving a tunnel or at most once per five minutes, depending on cloud
 * flags.
 */
package com.amap.location.fusion.detect;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.guard.LocationGuarderStatus;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class GnssLossMonitor {
    /**
     * Delay between two runs of checkTask, shared by all instances because it is static.
     */
    private static int checkIntervalMs = 60 * 1000;
    /**
     * Set by start and joined with sessionCount to form the session id in each record.
     */
    private long startTimeMillis;
    private int sessionCount;
    private boolean running = false;
    private NmeaSentenceCollector nmeaListener = new NmeaSentenceCollector();
    private SatelliteTracker satelliteTracker = new SatelliteTracker();
    private AmapHandler handler;
    /**
     * Runs on the handler's looper, the same looper that delivers satellite callbacks to
     * satelliteTracker.
     */
    private Runnable checkTask = new Runnable() {
        // Time of the last GNSS reset. It starts at 0, so the first periodic reset is not held
        // back by the five-minute gap.
        private long lastResetMillis;
        // Tunnel state from the previous run with non-negative status. The value 2 is treated as
        // being inside a tunnel.
        private byte lastTunnelState;

        @Override
        public void run() {
            long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            int gnssStatus = checkGnssStatus();
            // Record header is "v3#status#start_count#", for example "v3#12#<startTime>_3#". With
            // a negative status only this header is reported.
            StringBuffer buffer = new StringBuffer();
            buffer.append("v3");
            buffer.append("#");
            buffer.append(gnssStatus);
            buffer.append("#");
            buffer.append(startTimeMillis);
            buffer.append("_");
            // Post-increment: the first run writes 0 and leaves sessionCount at 1.
            buffer.append(sessionCount++);
            buffer.append("#");
            if (gnssStatus >= 0) {
                int[] stats = satelliteTracker.getSatelliteStats();
                int fixLevel = computeFixLevel(stats);
                buffer.append(AmapContext.getSignalManager().getPhoneStat().getProcessImportance());
                buffer.append(",");
                int scene = MessageCenter.getScene();
                buffer.append(scene);
                buffer.append(",");
                buffer.append(MessageCenter.onForeground() ? 1 : 0);
                buffer.append(",");
                buffer.append(AmapContext.getSignalManager().getPhoneStat().isScreenOn() ? 1 : 0);
                buffer.append(",");
                buffer.append(AmapContext.getSignalManager().getPhoneStat().isLocationOn() ? 1 : 0);
                buffer.append(",");
                LocationGuarderStatus guarderStatus = LocationGuarder.getInstance().getGuarderStatus();
                buffer.append(guarderStatus != null ? guarderStatus.toSimpleString() : "0");
                buffer.append(",");
                buffer.append(fixLevel);
                buffer.append(",");
                buffer.append(MessageCenter.getIod());
                buffer.append(",");
                buffer.append(MessageCenter.getIodConfidence());
                buffer.append("#");
                // Appends the five satellite counts as a comma list, for example "1,8,6,3,4".
                buffer.append(joinInts(satelliteTracker.getSatelliteStats()));
                buffer.append("#");
                RoadMatch.LocationMatch lastLocationMatch = RoadMatch.getLastLocationMatch();
                buffer.append(lastLocationMatch != null ? (int) RoadMatch.getLastLocationMatch().getMatchType() : -1);
                buffer.append("#");
                // Seconds since the main process was last active, truncated by integer division.
                buffer.append((now - MessageCenter.getMainProcessLastActiveTime()) / 1000L);
                buffer.append("#");
                int openSpace = LocationGuarder.getInstance().isOpenSpace() ? 1 : 0;
                buffer.append(openSpace);
                buffer.append("#");
                buffer.append(AmapContext.getPlatformStatus().getBatteryPropertyCapacity());
                buffer.append("#");
                byte tunnelState;
                if (RoadMatch.getLastLocationMatch() != null) {
                    tunnelState = RoadMatch.getLastLocationMatch().getTunnelState();
                } else {
                    tunnelState = -1;
                }
                buffer.append(tunnelState);
                buffer.append("#");
                buffer.append(RoadMatch.getLastLocationMatch() != null
                        ? (int) RoadMatch.getLastLocationMatch().getRoadType() : -1);
                buffer.append("#");
                try {
                    boolean inTunnel = RoadMatch.getLastLocationMatch() != null
                            && RoadMatch.getLastLocationMatch().getTunnelState() == 2;
                    JSONObject object = new JSONObject();
                    object.put("matchTunnel", inTunnel);
                    object.put("networktrace", openSpace != 0);
                    object.put("satelliteinfo", fixLevel);
                    object.put("foreground", MessageCenter.onForeground());
                    object.put("locationOn", AmapContext.getSignalManager().getPhoneStat().isLocationOn());
                    object.put("permissionOn",
                            AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission());
                } catch (Exception e) {
                    ALLog.d(e);
                }
                buffer.append("-1");
                buffer.append("#");
                // Resets are considered only when the current state is not 2 and the scene is one
                // of 5, 6, 7 or 11.
                if (tunnelState != 2 && (scene == 5 || scene == 6 || scene == 7 || scene == 11)) {
                    try {
                        String message;
                        // The tunnel branch has priority. If the previous state was 2 but
                        // engnssresetup is off, no reset happens in this run at all.
                        if (lastTunnelState == 2) {
                            // just left a tunnel
                            if (AmapCloudManager.getInstance().getCloud("engnssresetup", 0) == 1) {
                                if (AmapCloudManager.getInstance().getCloud("engnssresetall", 0) == 1) {
                                    // With engnssresetall on, the reset is passed to the status
                                    // listener as "gnssreset_all". Otherwise only the GNSS request
                                    // is reset locally.
                                    RemoteProcessHelper.getStatusListener()
                                            .onStatusChanged("gnssreset_all", 0L, 0L, null);
                                } else {
                                    AmapContext.getSignalManager().getGnss().resetGnssRequest();
                                }
                                lastResetMillis = now;
                                message = "reset gps as come out from tunnel";
                                ALLog.s("gnssloss", message);
                            }
                        } else if (sessionCount > 1 && now - lastResetMillis > 300000L
                                && AmapCloudManager.getInstance().getCloud("engnssresetcn", 0) == 1) {
                            if (AmapCloudManager.getInstance().getCloud("engnssresetall", 0) == 1) {
                                RemoteProcessHelper.getStatusListener().onStatusChanged("gnssreset_all", 0L, 0L, null);
                            } else {
                                AmapContext.getSignalManager().getGnss().resetGnssRequest();
                            }
                            lastResetMillis = now;
                            message = "reset gps as iod 2";
                            ALLog.s("gnssloss", message);
                        }
                    } catch (Exception e) {
                        ALLog.d(e);
                    }
                }
                // Updated only on runs with non-negative status, so a run with negative status
                // leaves the previous tunnel state in place.
                lastTunnelState = tunnelState;
            }
            UpTunnel.reportEvent(110133, buffer.toString().getBytes());
            // Reposts only while running, so stop ends the cycle even if a run is already under
            // way.
            if (handler != null && running) {
                handler.postDelayed(checkTask, checkIntervalMs);
            }
        }
    };

    /**
     * Groups GSV sentences by timestamp. Sentences with the same timestamp collect in
     * pendingSentences, and the first sentence with a new timestamp moves that batch into
     * publishedSentences.
     */
    public static class NmeaSentenceCollector implements AmapNmeaListener {
        private long lastFlushMillis = 0;
        private long lastTimestamp = 0;
        private List<String> publishedSentences = new ArrayList<>();
        private List<String> pendingSentences = new ArrayList<>();
        private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

        private NmeaSentenceCollector() {
        }

        @Override // com.amap.location.support.signal.gnss.AmapNmeaListener
        public void onNmeaReceived(long timestamp, String text) {
            // Only sentences containing "GSV" are kept. Null and all other sentences are ignored.
            if (text != null && text.contains("GSV")) {
                // A new timestamp means the previous batch is complete. It is copied under the
                // lock and lastFlushMillis is stamped, and only then is pending cleared for the
                // new batch.
                if (timestamp != this.lastTimestamp) {
                    this.lock.readLock().lock();
                    try {
                        this.lastFlushMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                        this.publishedSentences.clear();
                        this.publishedSentences.addAll(this.pendingSentences);
                    } finally {
                        this.lock.readLock().unlock();
                    }
                    this.pendingSentences.clear();
                }
                this.lastTimestamp = timestamp;
                // The current sentence always starts or extends the pending batch, after any
                // flush.
                this.pendingSentences.add(text);
            }
        }
    }

    public static class SatelliteTracker implements AmapSatelliteStatusListener {
        private long lastUpdateMillis;
        private List<AmapSatellite> satellites;

        private SatelliteTracker() {
            this.lastUpdateMillis = 0;
        }

        @Override // com.amap.location.support.signal.gnss.AmapSatelliteStatusListener
        public void onStarted() {
        }

        @Override // com.amap.location.support.signal.gnss.AmapSatelliteStatusListener
        public void onStopped() {
        }

        @Override // com.amap.location.support.signal.gnss.AmapSatelliteStatusListener
        public void onSatelliteChanged(int count, float avgSnr, List<AmapSatellite> satellites2) {
            this.lastUpdateMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            this.satellites = satellites2;
        }

        @Override // com.amap.location.support.signal.gnss.AmapSatelliteStatusListener
        public void onFirstFix(int ttff) {
        }

        /**
         * Returns [fix flag, visible, with signal, signal above 20, used in fix];
         * all zero if no satellite update arrived within the last 5 seconds.
         */
        public int[] getSatelliteStats() {
            int[] result = new int[5];
            List<AmapSatellite> satellites2 = this.satellites;
            // Example: three satellites with cn0 values 0, 15 and 30, where only the third is
            // used, give [1,3,2,1,1]. Fresh data with no satellite used in fix leaves result[0] at
            // -1.
            if (AmapContext.getPlatformStatus().getCurrentTimeMillis() - this.lastUpdateMillis < 5000 && satellites2 != null) {
                try {
                    result[0] = -1;
                    for (AmapSatellite satellite : satellites2) {
                        if (satellite != null) {
                            result[1] = result[1] + 1;
                            if (satellite.getCn0() > 0.0f) {
                                result[2] = result[2] + 1;
                                if (satellite.getCn0() > 20.0f) {
                                    result[3] = result[3] + 1;
                                }
                            }
                            if (satellite.isUsedInFix()) {
                                result[0] = 1;
                                result[4] = result[4] + 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    ALLog.e("gnssloss", e);
                }
            }
            return result;
        }
    }

    public GnssLossMonitor(AmapLooper looper) {
        // The handler is bound to the given looper, and start registers satellite callbacks on
        // that same looper.
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    // Negative values mean GNSS is disabled, not permitted or not requested.
    private int checkGnssStatus() {
        if (!AmapContext.getSignalManager().getGnss().isGnssEnable()) {
            return -1;
        }
        if (!AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission()) {
            return -2;
        }
        if (!AmapContext.getSignalManager().getGnss().isOnGnssRequest()) {
            return -3;
        }
        // A sub-block state of -1 maps to 0. Any other state is shifted by 10, so state 2 gives
        // 12, which keeps these values apart from the negative codes.
        if (GnssBlockState.getSubBlockState() == -1) {
            return 0;
        }
        return GnssBlockState.getSubBlockState() + 10;
    }

    /**
     * Maps the stats array to a level. 0 means no fresh data, 1 means a satellite is used in fix,
     * and 2 means none are visible. 3 means none has signal, and 4 or 5 depends on whether at
     * least three satellites are above 20. Example: [-1,8,5,2,0] gives 4.
     */
    private int computeFixLevel(int[] stats) {
        if (stats[0] == 0) {
            return 0;
        }
        if (stats[0] == 1) {
            return 1;
        }
        if (stats[1] == 0) {
            return 2;
        }
        if (stats[2] == 0) {
            return 3;
        }
        return stats[3] < 3 ? 4 : 5;
    }

    /**
     * Null or empty input gives "". Otherwise values are comma-joined with no trailing comma, so
     * [1,3,2] gives "1,3,2".
     */
    private static String joinInts(int[] values) {
        if (values == null || values.length <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            builder.append(values[i]);
            if (i < values.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public void start() {
        // Repeated calls while running do nothing beyond keeping running true, so the session id
        // and the registration are not reset.
        if (!this.running) {
            this.startTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            this.sessionCount = 0;
            AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(this.satelliteTracker, this.handler.getLooper());
            int status = checkGnssStatus();
            // Removing any pending run first ensures only one checkTask is ever queued.
            this.handler.removeCallbacks(this.checkTask);
            // With a negative status the first record is sent at once. Otherwise the task waits 2
            // seconds so that satellite updates can arrive first.
            this.handler.postDelayed(this.checkTask, status < 0 ? 0L : 2000L);
            ALLog.i("gnssloss", "gnss gpsloss start: " + this.startTimeMillis);
        }
        this.running = true;
    }

    public void stop() {
        if (this.running) {
            // Removes a queued run. A run already executing sees running as false and does not
            // repost.
            this.handler.removeCallbacks(this.checkTask);
            AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(this.satelliteTracker);
            ALLog.i("gnssloss", "gnss gpsloss stop: " + this.startTimeMillis);
        }
        this.running = false;
    }
}
