/*
 * Runs a dedicated handler thread that drives offline location work, where each numbered message
 * uploads reports, collects locations or asks an OfflineScheduler to start a download. start()
 * creates the thread, blocks until the handler exists, then queues the first delayed messages 0,
 * 1, 3 and 5. Scheduler callbacks and phone-status changes re-post messages 1, 2 and 5 later, and
 * pause()/resume() remove and re-add the phone-status listener through messages 7 and 6. release()
 * clears the handler under the write lock and sends message 4 so the thread quits. Peak-time
 * windows and a random delay come from PeakTimesHelper and push downloads back by 10 s plus that
 * delay.
 */
package com.amap.location.offline.download;

import app.location.settings.LocationOptions;
import app.location.settings.LocationParams;

import com.amap.location.offline.core.collect.LocationCollector;
import com.amap.location.offline.report.OfflineReporter;
import com.amap.location.offline.util.NetworkStateHelper;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.PeakTimesHelper;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class OfflineDownloader {

    private LocationParams config;
    private LocationOptions taskState;
    private OfflineScheduler scheduler;
    /**
     * Guards the handler reference: posters hold the read lock and post only while handler is
     * non-null, and release() takes the write lock to null it, so no message is queued after
     * release has swapped it out.
     */
    private ReentrantReadWriteLock handlerLock = new ReentrantReadWriteLock();
    /**
     * Monitor that start() waits on until the looper callback has assigned the handler.
     */
    private Object initLock = new Object();
    private AmapHandler handler;
    /**
     * When true, both scheduler callbacks return without posting anything; only pause() and
     * resume() change it.
     */
    private boolean paused;

    public OfflineDownloader(LocationParams config, LocationOptions taskState) {
        this.config = config;
        this.taskState = taskState;
        peakTimes = PeakTimesHelper.getPeakTimesFromSp("offline_peaktime_key");
        randomDelay = PeakTimesHelper.getDelayRandomTimeFromSp("offline_randomtime_key");
        // Logs only when a peak table was loaded or a non-zero random delay is configured.
        if (peakTimes != null || randomDelay != 0) {
            ALLog.i("OfflineDownloader", "offline peaktime:" + Arrays.deepToString(peakTimes) + ",random" + randomDelay);
        }
        // onLimitReached re-requests a download after the scheduler's delay, while onPeakDownload
        // replaces any pending message 2 with an immediate one.
        scheduler = new OfflineScheduler(this.config, this.taskState, new OfflineScheduler.SchedulerListener() {
            @Override
            public void onLimitReached(long delayTime) {
                if (paused) {
                    return;
                }
                ALLog.i("OfflineDownloader", "request by limit:"+delayTime);
                scheduleDownload(delayTime);
            }

            @Override
            public void onPeakDownload() {
                if (paused) {
                    return;
                }
                handlerLock.readLock().lock();
                try {
                    if (handler != null) {
                        // Removing before sending keeps at most one message 2 in the queue.
                        handler.removeMessages(2);
                        handler.sendMessage(2);
                    }
                } finally {
                    handlerLock.readLock().unlock();
                }
            }
        });
    }

    /**
     * Runs on the handler thread and maps each message code to one action: 0 upload, 1 first
     * download, 2 peak-checked download, 3 restart collecting, 4 shutdown, 5 collect, 6 and 7 add
     * or remove the phone-status listener. Every branch catches Throwable and only logs it, so one
     * failure never stops later messages from being handled.
     */
    public final class HandlerCallback implements OnHandleMessage {

        private AmapLooper looper;

        public HandlerCallback(AmapLooper looper) {
            this.looper = looper;
        }

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case 0: {
                    try {
                        if (isTaskEnabled()) {
                            OfflineReporter.getInstance().upload();
                        }
                    } catch (Throwable e) {
                        ALLog.e("OfflineDownloader", e);
                    }
                    break;
                }
                case 1: {
                    try {
                        scheduleFirstDownload();
                    } catch (Throwable e) {
                        ALLog.e("OfflineDownloader", e);
                    }
                    break;
                }
                case 4: {
                    try {
                        // Message 4 comes from release() after the queue was cleared, and the
                        // listener is removed before the looper quits so no status change is
                        // delivered to a stopped thread.
                        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
                        if (looper != null) {
                            looper.quit();
                        }
                    } catch (Throwable e) {
                        ALLog.e("OfflineDownloader", e);
                    }
                    break;
                }
                case 3: {
                    try {
                        if (!isTaskEnabled()) {
                            break;
                        }
                        // In debug mode, when collection is allowed for the interval, collecting
                        // is stopped first so that startCollecting begins afresh. The buffer is
                        // then flushed.
                        if (taskState.isDebug() && NetworkStateHelper.isCollectAllowed(taskState.getIntervalMillis())) {
                            LocationCollector.getInstance().stopCollecting();
                        }
                        LocationCollector.getInstance().startCollecting();
                        LocationCollector.getInstance().flush();
                    } catch (Throwable e) {
                        ALLog.e("OfflineDownloader", e);
                    }
                    break;
                }
                case 5: {
                    try {
                        if (NetworkStateHelper.canCollect()
                                && isTaskEnabled()) {
                            LocationCollector.getInstance().collect();
                        }
                    } catch (Throwable e) {
                        ALLog.e("OfflineDownloader", e);
                    }
                    break;
                }
                case 2: {
                    try {
                        checkPeakDownload();
                    } catch (Throwable e) {
                        ALLog.e("OfflineDownloader", e);
                    }
                    break;
                }
                case 6: {
                    try {
                        // After release() the handler is null, and then the listener is not
                        // re-added.
                        if (handler != null) {
                            AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, handler.getLooper());
                        }
                    } catch (Throwable e) {
                        ALLog.e("OfflineDownloader", e);
                    }
                    break;
                }
                case 7: {
                    try {
                        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
                    } catch (Throwable e) {
                        ALLog.e("OfflineDownloader", e);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Elapsed-realtime timestamp taken when the handler thread started, which is the reference for
     * the 10 s quiet window in phoneStatListener.
     */
    private long lastRequestTime;

    /**
     * Registered for action 4 on the handler's looper, so onChange runs on the handler thread.
     * Once past the quiet window, a change posts messages 1 and 5 with no delay.
     */
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            return 4L;
        }

        @Override
        public void onChange(long action, JSONObject result) {
            if (action == getAction()) {
                // ignore status changes within 10 s after the handler thread started
                if (AmapContext.getPlatformStatus().getElapsedRealtime() - lastRequestTime < 10000L) {
                    return;
                }
                scheduleDownload(0L);
            }
        }
    };

    private int randomDelay;
    private int[][] peakTimes;

    /**
     * While the current time is inside a peak window, this re-posts message 2 after 10 s plus the
     * random delay, so it keeps retrying until the window ends. Outside the window it starts a
     * mode-1 download only if the scheduler is idle, the task is enabled and the network is
     * usable.
     */
    private void checkPeakDownload() {
        long time = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        if (PeakTimesHelper.hitPeakTimes(time, peakTimes)) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 10000L + PeakTimesHelper.getDelayRadomTime(randomDelay));
            ALLog.i("OfflineDownloader", "Offline 命中高峰时刻..");
            return;
        }
        int network = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        if (scheduler.isRunning()) {
            return;
        }
        if (!isTaskEnabled()) {
            return;
        }
        if (!isNetworkUsable(network)) {
            return;
        }
        scheduler.schedule((byte)1, network);
    }

    /**
     * Replaces any pending messages 1 and 5 with new ones after the given delay, so repeated calls
     * collapse to the latest delay. For example, scheduleDownload(0) runs the first-download check
     * and a collection right away. It does nothing once release() has nulled the handler.
     */
    private void scheduleDownload(long delay) {
        handlerLock.readLock().lock();
        try {
            if (handler != null) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, delay);
                handler.removeMessages(5);
                handler.sendEmptyMessageDelayed(5, delay);
            }
        } finally {
            handlerLock.readLock().unlock();
        }
    }

    /**
     * The listener is removed on the handler thread through message 7. A second call while already
     * paused returns without doing anything.
     */
    public void pause() {
        if (paused) {
            return;
        }
        AmapHandler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(7);
        }
        paused = true;
    }

    /**
     * Mirrors pause(): message 6 re-adds the listener on the handler thread, and the call is a
     * no-op unless currently paused.
     */
    public void resume() {
        if (!paused) {
            return;
        }
        AmapHandler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(6);
        }
        paused = false;
    }

    /**
     * The swap under the write lock makes concurrent scheduleDownload and onPeakDownload calls see
     * null and skip. Outside the lock, pending messages are dropped so queued downloads do not
     * run, and then message 4 stops the thread. A second call finds null and does nothing.
     */
    public void release() {
        handlerLock.writeLock().lock();
        AmapHandler p;
        try {
            p = handler;
            handler = null;
        } finally {
            handlerLock.writeLock().unlock();
        }
        if (p != null) {
            p.removeCallbacksAndMessages(null);
            p.sendMessage(4);
        }
    }

    /**
     * Blocks the caller until onAmapLooperPrepared has assigned the handler. The wait loop
     * re-checks the field after an interrupt or a spurious wakeup.
     */
    public void start() {
        AmapContext.getHandlerThreadManager()
                .createHandlerThread("OfflineDownloader", 10, new OnLooperPrepared() {
                    @Override
                    public void onAmapLooperPrepared(AmapLooper looper) {
                        handler = AmapContext.getHandlerThreadManager().createHandler(looper, new HandlerCallback(looper));
                        // The notify is sent after the handler is assigned, so the waiter's
                        // handler == null check sees the new value.
                        synchronized (initLock) {
                            initLock.notify();
                        }
                        lastRequestTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                        // The read lock is needed because release() on another thread may null the
                        // handler at any time.
                        handlerLock.readLock().lock();
                        try {
                            if (handler != null) {
                                AmapContext.getSignalManager().getPhoneStat().addStatusListener(
                                        phoneStatListener, handler.getLooper());
                                // Initial timing is upload (0) and first download (1) after 10 s
                                // plus the random delay, collection restart (3) after 15 s, and
                                // collection (5) after 60 s. For example, with a 3000 ms random
                                // part, upload and download both fire at 13 s.
                                handler.removeMessages(0);
                                handler.sendEmptyMessageDelayed(0, 10 * 1000L + PeakTimesHelper
                                        .getDelayRadomTime(randomDelay));
                                handler.removeMessages(5);
                                handler.sendEmptyMessageDelayed(5, 60 * 1000L);
                                handler.removeMessages(1);
                                handler.sendEmptyMessageDelayed(1, 10 * 1000L + PeakTimesHelper
                                        .getDelayRadomTime(randomDelay));
                                handler.removeMessages(3);
                                handler.sendEmptyMessageDelayed(3, 15 * 1000L);
                            }
                        } finally {
                            handlerLock.readLock().unlock();
                        }
                    }
                }).start();
        synchronized (initLock) {
            while (handler == null) {
                try {
                    initLock.wait();
                } catch (InterruptedException ie) {
                    ALLog.d(ie);
                }
            }
        }
    }

    /**
     * Checks run in order: scheduler idle, task enabled, then peak time. During a peak it re-posts
     * message 1 rather than 2, so the first-download path is retried. When isOfflineNetwork holds,
     * it schedules mode 0 without the usability check; otherwise it schedules mode 1 only when the
     * network is usable.
     */
    private void scheduleFirstDownload() {
        if (scheduler.isRunning()) {
            return;
        }
        if (!isTaskEnabled()) {
            return;
        }
        int network = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        long time = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        boolean isPeakTimes = PeakTimesHelper.hitPeakTimes(time, peakTimes);
        if (isPeakTimes) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, (10 * 1000L) + (PeakTimesHelper.getDelayRadomTime(randomDelay)));
            ALLog.i("OfflineDownloader", "Offline 首次下载命中高峰时刻..");
            return;
        }
        boolean isOfflineNetwork = isOfflineNetwork(network);
        if (isOfflineNetwork) {
            scheduler.schedule((byte)0, network);
            return;
        }
        if (!isNetworkUsable(network)) {
            return;
        }
        scheduler.schedule((byte)1, network);
    }

    /**
     * Type 2 needs only isNetworkAllowed for the buffer size. Type 1 also needs isRetryAllowed and
     * bumps counter 100052 when both pass. Every other type returns false.
     */
    private boolean isNetworkUsable(int network) {
        if (network == 2) {
            return NetworkStateHelper.isNetworkAllowed(taskState.getBufferSize());
        } else if (network == 1) {
            boolean allow = NetworkStateHelper.isNetworkAllowed(taskState.getBufferSize()) &&
                    NetworkStateHelper.isRetryAllowed(taskState.getRetryCount());
            if (allow) {
                UpTunnel.addCount(100052);
            }
            return allow;
        }
        return false;
    }

    /**
     * Returns false when config or taskState is null, when config.enabled is false, or when
     * caching is not allowed.
     */
    private boolean isTaskEnabled() {
        return config != null && config.enabled && taskState != null
                && taskState.isCacheAllowed();
    }

    /**
     * Dereferences taskState without a null check. Its only caller runs it after isTaskEnabled has
     * returned true, so taskState is non-null there.
     */
    private boolean isOfflineNetwork(int network) {
        return taskState.isUploadEnabled() && network == 2 &&
                !NetworkStateHelper.isNetworkReady();
    }

}
