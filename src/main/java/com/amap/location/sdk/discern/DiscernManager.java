/*
 * Runs an ordered list of detection stages against a location and reports the first stage that
 * flags it. The singleton builds its stages once from a stored JSON config. evaluate runs them
 * synchronously. When the result says no network location is available yet, it starts every stage
 * and schedules one delayed re-check on the work looper. That re-check delivers the final result
 * to the listener saved by evaluate, reports non-zero codes upstream and stops the stages again.
 * currentLocation and listener are shared between evaluate and the delayed task, so a later
 * evaluate call replaces what a pending check will use.
 */
package com.amap.location.sdk.discern;

import check.Type11Stage;
import check.Type12Stage;

import app.probe.InstalledPackageCheck;
import app.probe.SelfPackageCheck;
import probe.Type21Stage;
import app.probe.UidCheck;
import app.probe.UidPackageCheck;

import location.base.ResultDelivery;

import com.amap.location.support.bean.location.AmapLocation;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import result.ResultHandler;

public class DiscernManager {

    /**
     * Holder idiom: the instance is created when this class is first loaded, on the first get
     * call, and the JVM's class initialization makes that happen once.
     */
    public static class InstanceHolder {
        private static final DiscernManager instance = new DiscernManager();

        public static DiscernManager get() {
            return instance;
        }
    }

    public class DiscernScheduler {
        public boolean scheduled;
        /**
         * Runs once per start, intervalSeconds after it, and is not reposted, so each scheduled
         * check ends with stop. If no listener is set it does nothing and the scheduler stays
         * marked scheduled.
         */
        private Runnable cycleTask = new Runnable() {
            @Override
            public void run() {
                if (DiscernManager.this.listener != null) {
                    // Re-evaluates the location stored by the last evaluate call, now that the
                    // started stages have had the interval to collect data.
                    ResultHandler classification = DiscernManager.this.runStages(DiscernManager.this.currentLocation);

                    // still no network location after the wait
                    if (classification.code == 9) {
                        classification.code = 8;
                    }

                    // Only flagged or error results go upstream; a code of 0 is still delivered to
                    // the listener but not reported.
                    if (classification.code != 0) {
                        UpTunnel.reportEvent(102142, classification.toJson().toString().getBytes());
                    }
                    DiscernManager.this.listener.deliverResult(classification);
                    // Stopping after delivery stops the stages and clears scheduled, so the next
                    // evaluate that returns 9 can start a new cycle.
                    DiscernScheduler.this.stop();
                }
            }
        };

        public void start() {
            // Keeps a second start from restarting stages or queuing another check while one is
            // pending.
            if (this.scheduled) {
                return;
            }

            for (int i = 0; i < stages.size(); ++i) {
                DiscernStage stage = DiscernManager.this.stages.get(i);
                if (stage != null) {
                    stage.start();
                }
            }
            // Removing first keeps at most one cycleTask queued; with the default intervalSeconds
            // of 3 the check runs 3000 ms later.
            handler.removeCallbacks(cycleTask);
            handler.postDelayed(cycleTask, DiscernConfig.intervalSeconds * 1000);
            this.scheduled = true;
        }

        public void stop() {
            if (!this.scheduled) {
                return;
            }
            // The pending check is cancelled before the stages stop, so it cannot later run
            // against stopped stages.
            handler.removeCallbacks(cycleTask);
            for (int i = 0; i < stages.size(); ++i) {
                DiscernStage n = DiscernManager.this.stages.get(i);
                if (n != null) {
                    n.stop();
                }
            }
            this.scheduled = false;
        }
    }

    static final String TAG = "VALocationDiscern";
    /**
     * Copy-on-write, so the index loops can read while loadConfig rebuilds the list; list order is
     * evaluation order.
     */
    private List<DiscernStage> stages = new CopyOnWriteArrayList<>();
    /**
     * Field initializers run in declaration order before the constructor body, so looper and
     * handler already exist when loadConfig creates stages with this looper.
     */
    private AmapLooper looper = AmapContext.getWorkLooper();
    private AmapHandler handler = AmapContext.getHandlerThreadManager().createHandler(this.looper, null);
    private DiscernScheduler scheduler = new DiscernScheduler();
    /**
     * Set only in the constructor, so a config stored later has no effect on this singleton.
     */
    private boolean enabled;
    private AmapLocation currentLocation;
    private ResultDelivery listener;

    private DiscernManager() {
        this.enabled = loadConfig();
    }

    /**
     * Maps a config code to a stage. The second constructor argument becomes the result code when
     * the stage flags a location, and the third becomes its type: for example, "31" gives code 3,
     * type 31. Unknown codes return null, and the caller logs and skips them.
     */
    private DiscernStage createStage(String stageCode) {
        DiscernStage stage = null;
        switch (stageCode) {

            case "11": {
                stage = new Type11Stage(this.looper, 1, 11);
                break;
            }
            case "12": {
                stage = new Type12Stage(this.looper, 1, 12);
                break;
            }
            case "13": {
                stage = new SelfPackageCheck(this.looper, 1, 13);
                break;
            }
            case "14": {
                stage = new UidCheck(this.looper, 1, 14);
                break;
            }
            case "15": {
                stage = new UidPackageCheck(this.looper, 1, 15);
                break;
            }
            case "21": {
                stage = new Type21Stage(this.looper, 2, 21);
                break;
            }
            case "29": {
                stage = new InstalledPackageCheck(this.looper, 2, 29);
                break;
            }
            case "31": {
                stage = new WifiLocationStage(this.looper, 3, 31);
                break;
            }
        }
        return stage;
    }

    /**
     * Reads the "VALoc" JSON from global storage; a missing or unparsable value becomes an empty
     * object, so every key falls back to its default: enabled, all eight stage codes in the
     * default order, and the current interval and test settings. Returns false when disabled or
     * when no stage code is recognised, e.g. "stagy":"99" leaves the list empty.
     */
    private boolean loadConfig() {
        boolean enable = false;
        String jsonstr = GlobalStorageSync.getString("VALoc", "");
        JSONObject config = null;
        try {
            config = new JSONObject(jsonstr);
        } catch (JSONException e) {
        }
        if (config == null) {
            config = new JSONObject();
        }
        // Any value other than 1 disables, e.g. "enable":0 or "enable":2.
        if (config.optInt("enable", 1) == 1) {
            enable = true;
        } else {
            enable = false;
        }
        if (!enable) {
            ALLog.i(TAG, "config error:" + enable);
            return false;
        }
        String[] stagy = config.optString("stagy", "11,12,13,14,15,21,29,31").split(",");
        // Clearing first means the list holds only this config's stages, in the listed order.
        this.stages.clear();
        for (String stageCode : stagy) {
            DiscernStage scheduledstage = createStage(stageCode);

            if (scheduledstage != null) {
                this.stages.add(scheduledstage);
            } else {
                ALLog.i(TAG, "config error:" + stageCode);
            }
        }
        if (this.stages.size() <= 0) {

            ALLog.w(TAG, "stagy config in 0");
            return false;
        }
        String[] apps = config.optString("apps", "").split(",");

        if (apps != null && apps.length > 0) {
            DiscernConfig.apps = apps;
        }
        // "time" is in seconds, since the scheduler multiplies it by 1000; a missing key keeps the
        // previous value.
        DiscernConfig.intervalSeconds = config.optInt("time", DiscernConfig.intervalSeconds);

        DiscernConfig.testMode = config.optBoolean("test", DiscernConfig.testMode);
        return true;
    }

    public static DiscernManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Evaluates stages in list order. Outside test mode, the first non-null result whose code is
     * not 0 is returned at once, including negative codes such as -3 or the wait code 9, so later
     * stages are skipped. Any Throwable turns the result into code 7 carrying the message and is
     * reported upstream. When nothing hits, a fresh ResultHandler is returned.
     */
    private ResultHandler runStages(AmapLocation location) {

        ResultHandler classification = null;

        try {

            for (int i = 0; i < stages.size(); ++i) {
                DiscernStage stage = DiscernManager.this.stages.get(i);
                if (stage != null) {
                    ResultHandler classification2 = stage.evaluate(location);
                    if (classification2 != null && classification2.code != 0) {
                        // in test mode every stage runs and the first hit is kept
                        if (!DiscernConfig.testMode) {
                            return classification2;
                        }
                        if (classification == null) {
                            classification = classification2;
                        }
                    }

                    if (DiscernConfig.testMode && classification2 != null) {
                        ALLog.s(TAG, "type:" + stage.type + "," + classification2.toJson().toString());
                    }
                }
            }
        } catch (Throwable ex) {
            // A failure replaces even a hit already kept in test mode, because classification is
            // overwritten here.
            classification = new ResultHandler();
            classification.code = 7;
            classification.detail = ex.getMessage();
            UpTunnel.reportBlockData(102143, String.valueOf(ex.getMessage()).getBytes());
        }
        if (classification == null) {
            return new ResultHandler();
        }
        return classification;
    }


    /**
     * Checks come first: -1 when the config disabled discernment, -2 for a null location.
     * Otherwise the location and listener are stored for a possible delayed re-check, and the
     * synchronous result is returned. The listener only hears back if that re-check gets
     * scheduled. Exceptions are logged, and the last assigned result is returned.
     */
    public ResultHandler evaluate(AmapLocation amaplocation, ResultDelivery discernListener) {
        ResultHandler classification = new ResultHandler();
        try {
            if (!enabled) {
                classification.code = -1;
                classification.detail = "cloud error";
                return classification;
            }
            if (amaplocation == null) {
                classification.code = -2;

                return classification;
            }

            this.currentLocation = amaplocation;
            this.listener = discernListener;

            classification = runStages(amaplocation);
            // no network location yet: start the stages and check again later
            if (classification.code == 9) {
                this.scheduler.start();
            }

        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
        return classification;
    }

    /**
     * Cancels any pending re-check and stops all stages; does nothing when no check is scheduled.
     */
    public void stopDiscern() {
        this.scheduler.stop();
    }

}
