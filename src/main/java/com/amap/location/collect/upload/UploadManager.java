/*
 * Drives uploads of cached location records through an UploadController, with the inner
 * UploadCallback answering the controller's questions about quotas, batch sizes, timing and peak
 * windows. Batches come from the CacheManager through collect, are encoded and gzipped by
 * buildPayload and sent by UploadSender. finishTask adds a batch's size to a per-day counter kept
 * in key-value storage. Those counters and the stored day number are reset whenever the current
 * day of year differs from the stored one. Network changes reported by the phone-status listener
 * post a fresh check onto the handler that resume creates and stop clears.
 */
package com.amap.location.collect.upload;

import com.amap.location.collect.CollectConfig;
import com.amap.location.cache.CacheManager;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.storage.KeyValueStorer;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.PeakTimesHelper;

import codec.KeyEncoder;
import codec.PackageCodec;
import app.location.rentatia.UploadBufferBuilder;
import app.text.StringBuilderFactory;
import transfer.UploadSender;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

public class UploadManager {

    private CollectConfig statusProvider;
    private UploadController uploadScheduler;
    private KeyValueStorer storer;
    private UploadCallback uploadCallback;
    private AmapLooper looper;
    private CacheManager collector;
    private AmapHandler handler;
    private UploadBufferBuilder encoder;
    /**
     * Peak windows shared by every instance; the constructor loads them from storage and
     * updatePeakTimes replaces them, and isDisabled reports true while the current time falls in
     * one.
     */
    private static int[][] peakTimes = null;
    /**
     * Reacts only to action 4 events; when the coarse network type is non-zero it posts
     * checkAndUpload onto the handler, reading the field once so the null check and the post use
     * the same handler.
     */
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            return 4L;
        }

        @Override
        public void onChange(long action, JSONObject status) {
            if (action != getAction()) {
                return;
            }

            int networkType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
            if (networkType != 0) {
                AmapHandler tmpHandler = handler;
                if (tmpHandler != null) {
                    tmpHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                checkAndUpload();
                            } catch (Throwable e) {
                                ALLog.e("UploadManager", e);
                            }
                        }
                    });
                }
            }
        }
    };
    /**
     * Random delay setting shared by every instance; PeakTimesHelper turns it into the idle
     * interval the scheduler waits.
     */
    private static int randomDelay = 0;

    /**
     * Creating a manager resets the daily counters when the stored day differs, then reloads the
     * static peak windows and random delay from storage, overwriting whatever an earlier instance
     * or setter left in them.
     */
    public UploadManager(AmapLooper amapLooper, CacheManager cacheManager, CollectConfig binaryPathChecker) {
        this.looper = amapLooper;
        this.collector = cacheManager;
        this.statusProvider = binaryPathChecker;
        this.uploadScheduler = new UploadController();
        this.uploadCallback = new UploadCallback();
        this.encoder = new UploadBufferBuilder();
        this.storer = AmapContext.getKeyValueStorerManager().create("AMAP_LOCATION_COLLECTOR");
        if (!isToday()) {
            resetDailyCounters();
        }
        peakTimes = PeakTimesHelper.getPeakTimesFromSp("collection_peaktime_key");
        randomDelay = PeakTimesHelper.getDelayRandomTimeFromSp("collection_randomtime_key");
        if (peakTimes != null || randomDelay != 0) {
            ALLog.i("UploadManager", StringBuilderFactory.create("colleciton peaktime:").append(Arrays.deepToString(peakTimes)).append(",random").append(randomDelay).toString());
        }
    }

    /**
     * Replaces the shared peak windows, for all instances, with those PeakTimesHelper parses from
     * the value.
     */
    public static void updatePeakTimes(String value) {
        peakTimes = PeakTimesHelper.getPeakTimes("collection_peaktime_key", value);
    }

    public static long getDelayTime() {
        return randomDelayMillis();
    }

    /**
     * Registers the listener and resumes the scheduler but creates no handler, so network events
     * are dropped until resume has run.
     */
    public void start() {
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, looper);
        uploadScheduler.resume();
    }

    /**
     * Passes the batch to collector.save, writing its items back into the cache; a null batch is
     * ignored.
     */
    public synchronized void requeue(UploadBatch uploadBatch) {
        if (uploadBatch == null) {
            return;
        }
        collector.save(uploadBatch);
    }

    /**
     * Network type 2 uses the wifi limit and counter, type 1 the gprs ones, and any other type
     * gets 0. Example: a wifi limit of 1000000 with 400000 already counted today leaves 600000;
     * the result goes negative once uploads overshoot the limit.
     */
    public synchronized long getRemainingQuota(int i) {
        if (i == 2) {
            if (!isToday()) {
                resetDailyCounters();
            }
            return statusProvider.getConfig().getWifiUploadLimit() - getStoredInt("uploaded_wifi_size", 0);
        }
        if (i == 1) {
            if (!isToday()) {
                resetDailyCounters();
            }
            return statusProvider.getConfig().getGprsUploadLimit() - getStoredInt("uploaded_gprs_size", 0);
        }
        return 0L;
    }

    public synchronized UploadBatch pollBatch(boolean wifiRequired, int hint, long timestamp) {
        return collector.query(wifiRequired, hint, timestamp);
    }

    /**
     * Errors from stopping the scheduler or removing the listener are only logged, so the handler
     * is still cleared; nulling it makes later listener callbacks skip posting.
     */
    public void stop() {
        try {
            uploadScheduler.stop();
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
        } catch (Throwable ex) {
            ALLog.e("UploadManager", ex);
        }
        // The handler exists only once resume() has run.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Unlike stop, keeps the handler and any tasks already queued on it.
     */
    public void pause() {
        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
        uploadScheduler.pause();
    }

    /**
     * The object must be an UploadBatch; its size is added to today's counter for the type, so
     * 1000 stored plus a batch of 300 gives 1300. Other types only trigger the day check.
     */
    public synchronized void addUploadedSize(int i, Object obj) {
        if (obj == null) {
            return;
        }

        if (!isToday()) {
            resetDailyCounters();
        }

        UploadBatch uploadBatch = (UploadBatch) obj;
        if (i == 2) {
            putStoredInt("uploaded_wifi_size", (getStoredInt("uploaded_wifi_size", 0)) + uploadBatch.size);
        } else if (i == 1) {
            putStoredInt("uploaded_gprs_size", (getStoredInt("uploaded_gprs_size", 0)) + uploadBatch.size);
        }
    }

    /**
     * The handler must exist before checkAndUpload so that later network events can post onto it;
     * the final call requests an immediate check.
     */
    public void resume() {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        uploadScheduler.start(uploadCallback, looper);
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, looper);
        checkAndUpload();
    }

    /**
     * Asks the scheduler for a check 500 ms out when upload is possible; any error is logged
     * rather than thrown, so the handler task or caller keeps running.
     */
    private void checkAndUpload() {
        try {
            if (canUpload()) {
                uploadScheduler.scheduleCheck(500L);
            }
        } catch (Throwable th) {
            ALLog.e("UploadManager", th);
        }
    }

    /**
     * True on network type 2, or on any network once gprs upload is enabled in the config.
     */
    private boolean canUpload() {
        return AmapContext.getSignalManager().getTelephony().getNetworkCoarseType() == 2
                || statusProvider.getConfig().isGprsUploadEnabled();
    }

    private int getStoredInt(String key, int def) {
        return storer != null ? storer.getInt(key, def) : def;
    }

    /**
     * Saves after every put, so each of the three writes in resetDailyCounters is persisted on its
     * own.
     */
    private void putStoredInt(String key, int value) {
        if (storer != null) {
            storer.putInt(key, value);
            storer.save();
        }
    }

    /**
     * Only the day-of-year number is compared; the default 0 never matches because DAY_OF_YEAR
     * starts at 1, so an empty store is reset on first use.
     */
    private boolean isToday() {
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return currentDay == getStoredInt("today_value", 0);
    }

    private void resetDailyCounters() {
        putStoredInt("today_value", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        putStoredInt("uploaded_wifi_size", 0);
        putStoredInt("uploaded_gprs_size", 0);
    }

    /**
     * Answers the UploadController's callbacks; useWifi picks which cache queue collect reads and
     * is flipped by discard and by getPendingCount.
     */
    public class UploadCallback implements UploadController.CollectSource {
        private boolean useWifi = true;

        private UploadCallback() {
        }

        @Override
        public long getQuota(int i) {
            return getRemainingQuota(i);
        }

        @Override
        public void setStatus(int code) {
            // Empty
        }

        @Override
        public long getIdleInterval() {
            // The idle interval comes from the shared random delay.
            return UploadManager.getDelayTime();
        }

        @Override
        public void finishTask(int type, Object context) {
            addUploadedSize(type, context);
        }

        /**
         * Returns FAILURE when the batch is null, empty or fails to encode; otherwise the sender
         * gets the type of the first cached item and the compressed bytes.
         */
        @Override
        public UploadResult upload(Object obj) {
            UploadResult uploadResult = UploadResult.FAILURE;
            UploadBatch batch = (UploadBatch) obj;
            byte[] payload = null;
            byte[] encodedData = buildPayload(encoder, batch);
            if (encodedData != null && batch != null && batch.items.size() > 0) {
                payload = encodedData;
            }

            if (payload != null) {
                return UploadSender.send(batch.items.get(0).getType(), payload);
            }

            return uploadResult;
        }

        /**
         * Type 2 is always allowed; type 1 only when gprs upload is enabled.
         */
        @Override
        public boolean isNetworkAllowed(int i) {
            return i == 2 || (i == 1 && statusProvider.getConfig().isGprsUploadEnabled());
        }

        @Override
        public long getRetryInterval() {
            return 300000L;
        }

        @Override
        public void reset() {
            // Empty
        }

        @Override
        public long getBatchSize(int type) {
            // Type 2 gets 512000, every other type 51200.
            return type == 2
                    ? 512000L
                    : 51200L;
        }

        @Override
        public boolean isScreenOnRequired() {
            return statusProvider.getConfig().isScreenOnRequired();
        }

        @Override
        public Object collect(long timestamp) {
            // Asks the cache for a batch from the queue useWifi currently selects, passing 10000
            // as the hint.
            return pollBatch(useWifi, 10000, timestamp);
        }

        @Override
        public void rollback() {
            // Empty
        }

        @Override
        public int getMaxAttempts() {
            return statusProvider.getConfig().getMaxAttempts();
        }

        @Override
        public boolean isDisabled() {
            // Reports disabled while the current time lies in one of the stored peak windows.
            return isPeak();
        }

        @Override
        public void discard(Object someObject) {
            // Called once a batch is uploaded: its records leave the cache, and the next collect
            // polls the other queue.
            UploadBatch discardedBatch = (UploadBatch) someObject;
            // requeue passes the batch to collector.save, so its items are written into the cache
            // again; a null batch is skipped.
            requeue(discardedBatch);
            useWifi = !useWifi;
        }

        @Override
        public long getPendingCount() {
            long batchCount = 0;

            // Switch queues when the current one is empty, or below the threshold while the other exceeds it
            if (!useWifi) {
                int gprsCount = collector.getGprsCount();
                if (gprsCount <= 0 || (gprsCount < 512000
                        && collector.getWifiCount() > 512000)) {
                    useWifi = true;
                }
            } else {
                int wifiCount = collector.getWifiCount();
                if (wifiCount <= 0 || (wifiCount < 512000
                        && collector.getGprsCount() > 512000)) {
                    useWifi = false;
                }
            }

            // Example: with useWifi true, 0 wifi records and 600000 gprs records, the check above
            // switches to gprs and this reads 600000.
            if (useWifi) {
                batchCount = collector.getWifiCount();
            } else {
                batchCount = collector.getGprsCount();
            }

            // Counts up to 4000 pass through unchanged and anything larger is reported as 512000,
            // so 3999 stays 3999 while 4001 becomes 512000.
            return batchCount <= 4000 ? batchCount : 512000L;
        }

        @Override
        public int getTimeout() {
            return 20000;
        }
    }

    /**
     * Builds the key from the package name and the encoded header first; if either is null or the
     * batch is null or empty it returns null, otherwise the built upload buffer is gzipped. Any
     * exception is logged and yields null.
     */
    public static byte[] buildPayload(UploadBufferBuilder builder, UploadBatch uploadBatch) {
        try {
            byte[] offset = KeyEncoder.encode(PackageCodec.deriveKey(HeaderConfig.getPackageName()));
            byte[] eof = PackageCodec.encodeHeader(HeaderConfig.getPackageName(), builder.buildHeader());
            if (offset == null || eof == null || uploadBatch == null || uploadBatch.items.size() <= 0) {
                return null;
            }

            byte[] payload = builder.buildUpload(offset, eof, uploadBatch.items);
            return GZipUtils.compress(payload);
        } catch (Exception e) {
            ALLog.e("UploadManager", e);
            return null;
        }
    }

    private static long randomDelayMillis() {
        return PeakTimesHelper.getDelayRadomTime(randomDelay);
    }

    /**
     * Updates the value every instance shares and persists it under the same key the constructor
     * reads.
     */
    public static void setRandomDelay(int randomMillis) {
        randomDelay = randomMillis;
        PeakTimesHelper.saveDelayRandomTime("collection_randomtime_key", randomMillis);
    }

    private static boolean checkPeakTime() {
        return PeakTimesHelper.hitPeakTimes(AmapContext.getPlatformStatus().getCurrentTimeMillis(), peakTimes);
    }

    private static boolean isPeak() {
        return checkPeakTime();
    }
}
