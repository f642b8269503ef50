/*
 * Drives a repeating collect-and-upload cycle for a pluggable CollectSource on a single handler
 * looper. The looper thread runs tryCollect, which checks the screen, the network type, the quota,
 * the pending count and the idle time, then takes a batch and hands it to a CollectTask on a
 * worker thread. The worker posts its outcome back through postResult as a success, failure or
 * limit message, and scheduleNext re-arms the cycle until the source's attempt limit is reached.
 * The read/write lock guards the handler reference, so after stop clears it every later post is
 * skipped. start must be called before any work is scheduled.
 */
package com.amap.location.collect.upload;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UploadController {

    private static final String TAG = "UploadController";

    private static final int MSG_COLLECT = 101;
    private static final int MSG_COLLECT_TIMEOUT = 102;
    private static final int MSG_COLLECT_SUCCESS = 103;
    private static final int MSG_COLLECT_FAILURE = 104;
    private static final int MSG_RESET = 105;
    private static final int MSG_CLEAR = 106;
    private static final int MSG_COLLECT_LIMIT = 107;

    // 0 = not started, 1 = started, 2 = stopped
    private int state = 0;
    private CollectSource source;
    private AmapHandler handler;
    /**
     * Write-locked by start and stop, which replace or clear the handler; read-locked wherever the
     * handler is used from possibly another thread.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Non-null while an upload is in flight; tryCollect refuses to start another, and result
     * messages carrying a different task object are ignored as stale.
     */
    private CollectTask currentTask;

    /**
     * Counts consecutive failures and timeouts; reset only by an MSG_COLLECT whose arg1 is 1,
     * which scheduleCheck sends, and compared with getMaxAttempts in scheduleNext.
     */
    private int attemptCount;
    /**
     * Makes the attempt-limit counter in scheduleNext report at most once per controller.
     */
    private boolean limitReached;
    private boolean paused;
    /**
     * Makes the zero-quota counter in tryCollect report at most once per controller.
     */
    private boolean zeroQuotaReported;
    /**
     * Elapsed-realtime of the last batch taken, used to hold back small batches until the idle
     * interval has passed.
     */
    private long lastCollectTime;

    public interface CollectSource {
        boolean isDisabled();

        boolean isNetworkAllowed(int coarseType);

        boolean isScreenOnRequired();

        Object collect(long batchSize);

        UploadResult upload(Object payload);

        void discard(Object payload);

        void reset();

        void rollback();

        void finishTask(int coarseType, Object payload);

        void setStatus(int code);

        int getMaxAttempts();

        int getTimeout();

        long getQuota(int coarseType);

        long getIdleInterval();

        long getRetryInterval();

        long getBatchSize(int coarseType);

        long getPendingCount();
    }

    /**
     * Runs one upload off the looper thread; the weak references keep a queued or slow task from
     * holding the controller or source alive.
     */
    public static class CollectTask implements Runnable {
        public WeakReference<UploadController> controllerRef;
        public WeakReference<CollectSource> sourceRef;
        /**
         * Volatile because the looper thread sets it on timeout or release while the worker reads
         * it.
         */
        public volatile boolean cancelled;
        public Object payload;
        public final int networkType;

        public CollectTask(UploadController controller, CollectSource source, Object payload, int networkType) {
            this.controllerRef = new WeakReference<>(controller);
            this.sourceRef = new WeakReference<>(source);
            this.payload = payload;
            this.networkType = networkType;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            // A task cancelled before it ran posts nothing.
            if (cancelled) {
                return;
            }

            UploadController controller = controllerRef.get();
            CollectSource collectSource = sourceRef.get();
            if (controller == null || collectSource == null) {
                return;
            }

            int currentType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
            // If the network is now coarser than when the batch was taken, the upload is skipped
            // and reported as a failure.
            if (currentType < networkType) {
                controller.postResult(this, UploadResult.FAILURE);
                return;
            }

            UploadResult result = UploadResult.FAILURE;
            // An exception from the source leaves the result as FAILURE, so the looper still gets
            // a reply.
            try {
                result = collectSource.upload(payload);
            } catch (Throwable t) {
                ALLog.e(TAG, t);
            }

            // Checked again after the upload so a task that timed out meanwhile does not deliver a
            // late result.
            if (cancelled) {
                return;
            }
            controller.postResult(this, result);
        }
    }

    public void start(CollectSource source, AmapLooper looper) {
        if (source == null || looper == null) {
            throw new RuntimeException("params not be null!");
        }
        try {
            lock.writeLock().lock();
            // A second start while running, or any start after stop, is ignored.
            if (state == 0) {
                this.source = source;
                handler = AmapContext.getHandlerThreadManager().createHandler(looper,
                        new OnHandleMessage() {
                            @Override
                            public void handleMessage(int msg, int arg1, int arg2, Object obj) {
                                // Any exception while handling a message falls back to
                                // scheduleNext, so the cycle keeps going instead of stalling.
                                try {
                                    processMessage(msg, arg1, arg2, obj);
                                } catch (Exception e) {
                                    scheduleNext();
                                }
                            }
                        });

                // reset must run on the looper thread: if the caller is already on it, reset is
                // called directly, otherwise it is posted as MSG_RESET.
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() != looper.getAndroidLooperObject()) {
                    handler.sendMessage(MSG_RESET);
                } else {
                    source.reset();
                }

                state = 1;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void stop() {
        try {
            lock.writeLock().lock();
            if (state == 1) {
                state = 2;
                // Pending collect, timeout and result messages are dropped first; MSG_CLEAR is
                // sent only after this, so it is not removed.
                handler.removeCallbacksAndMessages(null);
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                    release();
                } else {
                    handler.sendMessage(MSG_CLEAR);
                }
                // With the handler null, scheduleCheck, postResult and scheduleNext all become
                // no-ops.
                handler = null;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void pause() {
        // Only blocks new collects through tryCollect; an upload already in flight still completes
        // and reports.
        paused = true;
        try {
            lock.readLock().lock();
            if (handler != null) {
                handler.removeMessages(MSG_COLLECT);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public void resume() {
        paused = false;
        // Goes through scheduleCheck, so arg1 is 1 and the attempt count starts over.
        scheduleCheck(20);
    }

    /**
     * Replaces any pending collect, so repeated calls within the delay produce only one check;
     * arg1 of 1 clears attemptCount when it runs.
     */
    public void scheduleCheck(long delay) {
        try {
            lock.readLock().lock();
            if (handler != null) {
                handler.removeMessages(MSG_COLLECT);
                handler.sendMessageDelayed(MSG_COLLECT, 1, 0, null, delay);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    private boolean processMessage(int msgId, int arg1, int arg2, Object obj) {
        switch (msgId) {
            case MSG_COLLECT: {
                if (arg1 == 1) {
                    attemptCount = 0;
                }
                tryCollect();
                return true;
            }
            // A success starts the next collect at once rather than waiting an idle interval, so a
            // backlog drains batch after batch.
            case MSG_COLLECT_SUCCESS: {
                ALLog.i(TAG, "collection upload success");
                CollectTask task = (CollectTask) obj;
                // Compared by identity with currentTask, so a result from a task already timed out
                // or replaced is dropped.
                if (obj != currentTask) {
                    return true;
                }
                currentTask = null;
                try {
                    lock.readLock().lock();
                    if (handler != null) {
                        handler.removeMessages(MSG_COLLECT_TIMEOUT);
                    }
                } finally {
                    lock.readLock().unlock();
                }
                source.finishTask(task.networkType, task.payload);
                source.discard(task.payload);
                source.setStatus(1);
                tryCollect();
                return true;
            }
            case MSG_COLLECT_FAILURE: {
                ALLog.i(TAG, "collection upload fail");
                CollectTask task = currentTask;
                if (obj != task) {
                    return true;
                }
                source.finishTask(task.networkType, task.payload);
                currentTask = null;
                try {
                    lock.readLock().lock();
                    if (handler != null) {
                        handler.removeMessages(MSG_COLLECT_TIMEOUT);
                    }
                } finally {
                    lock.readLock().unlock();
                }
                // Failures and timeouts count toward the attempt limit; limit replies do not.
                attemptCount++;
                source.setStatus(0);
                scheduleNext();
                return true;
            }
            case MSG_COLLECT_LIMIT: {
                ALLog.i(TAG, "collection upload limit：" + arg1 + "," + arg2);
                if (obj != currentTask) {
                    return true;
                }
                source.finishTask(currentTask.networkType, currentTask.payload);
                currentTask = null;
                try {
                    lock.readLock().lock();
                    if (handler != null) {
                        handler.removeMessages(MSG_COLLECT_TIMEOUT);
                    }
                } finally {
                    lock.readLock().unlock();
                }

                // arg2 carries the server start time, already capped at one hour; for example a
                // start time of 5000 gives a recheck after 6000 ms. The recheck goes through
                // scheduleCheck, so it also resets attemptCount.
                int delay = 1000 + arg2;
                if (arg1 < 0) {
                    scheduleCheck(delay);
                }
                return true;
            }
            case MSG_COLLECT_TIMEOUT: {
                source.finishTask(currentTask.networkType, currentTask.payload);
                // Cancelling makes the worker drop its result if the upload finishes later.
                currentTask.cancel();
                currentTask = null;
                attemptCount++;
                source.setStatus(-1);
                scheduleNext();
                return true;
            }
            case MSG_RESET: {
                source.reset();
                return true;
            }
            case MSG_CLEAR: {
                release();
                return true;
            }
        }
        return true;
    }

    /**
     * Runs on the looper thread only, since it touches currentTask and source without the lock.
     */
    private void release() {
        if (currentTask != null) {
            currentTask.cancel();
        }
        source = null;
        currentTask = null;
    }

    private void tryCollect() {
        // Gates below are checked in order; each failing gate except pause waits through
        // scheduleNext.
        if (currentTask != null) {
            return;
        }

        if (paused) {
            return;
        }

        if (source.isDisabled()) {
            scheduleNext();
            return;
        }

        if (source.isScreenOnRequired() && !AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
            scheduleNext();
            return;
        }

        int networkType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        // 0 means no network
        if (networkType == 0) {
            scheduleNext();
            return;
        }

        if (!source.isNetworkAllowed(networkType)) {
            scheduleNext();
            return;
        }

        long quota = source.getQuota(networkType);
        if (quota <= 0) {
            scheduleNext();
            // The counter is reported once, but the retry is scheduled every time.
            if (!zeroQuotaReported) {
                zeroQuotaReported = true;
                UpTunnel.addCount(100803);
            }
            return;
        }

        long pendingCount = source.getPendingCount();
        if (pendingCount <= 0) {
            scheduleNext();
            return;
        }

        long batchSize = source.getBatchSize(networkType);
        // Quota caps the batch: a batch size of 50 with quota 30 becomes 30.
        batchSize = Math.min(batchSize, quota);
        // A partial batch waits for the idle interval: with 20 pending, a batch of 30, an idle
        // interval of 60 s and the last collect 10 s ago, nothing is taken yet.
        if (pendingCount < batchSize
                && AmapContext.getPlatformStatus().getElapsedRealtime() - lastCollectTime < source.getIdleInterval()) {
            scheduleNext();
            return;
        }

        Object buffer = source.collect(batchSize);
        if (buffer == null) {
            scheduleNext();
            return;
        }
        lastCollectTime = AmapContext.getPlatformStatus().getElapsedRealtime();

        int nowType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        // The network changed while the batch was taken, so the source is told to roll the batch
        // back rather than upload it under the wrong type.
        if (networkType != nowType) {
            source.rollback();
            scheduleNext();
            return;
        }

        try {
            lock.readLock().lock();
            if (handler != null) {
                ALLog.i(TAG, "begin collect:" + batchSize);
                // The timeout is armed after the task starts; whichever of result or timeout
                // arrives first clears currentTask and wins.
                currentTask = new CollectTask(this, source, buffer, networkType);
                ThreadUtils.execute(currentTask);
                handler.sendEmptyMessageDelayed(MSG_COLLECT_TIMEOUT, source.getTimeout());
            }
        } catch (Throwable t) {
            ALLog.e(TAG, t);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Called from the worker thread; it only turns the result into a looper message, so all state
     * changes happen on the looper.
     */
    private void postResult(CollectTask task, UploadResult result) {
        try {
            lock.readLock().lock();
            if (handler == null) {
                return;
            }

            // A null result, or any code other than 1, 0 or -1, posts nothing and leaves
            // currentTask set until the timeout fires.
            if (result == null) {
                return;
            }
            if (result.code == 1) {
                handler.sendMessage(MSG_COLLECT_SUCCESS, task);
            } else if (result.code == 0) {
                handler.sendMessage(MSG_COLLECT_FAILURE, task);
            } else if (result.code == -1) {
                // the limit delay is capped at one hour
                long startTime = result.startTime;
                // The cap keeps the value within the int message argument; one hour is 3,600,000
                // ms.
                if (startTime > 60 * 60 * 1000) {
                    startTime = 60 * 60 * 1000;
                }
                handler.sendMessage(MSG_COLLECT_LIMIT, result.code, (int) startTime, task);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    private void scheduleNext() {
        try {
            lock.readLock().lock();
            if (handler != null) {
                // A limit of zero or less means retry forever. With a limit of 3, after three
                // failures attemptCount is 3 and no further collect is scheduled until
                // scheduleCheck resets it.
                if (source.getMaxAttempts() <= 0 || attemptCount < source.getMaxAttempts()) {
                    // Keeps an already pending collect, including a shorter one from
                    // scheduleCheck, instead of stacking a second.
                    if (!handler.hasMessages(MSG_COLLECT)) {
                        handler.sendMessageDelayed(MSG_COLLECT, 0, 0, null, source.getIdleInterval() + source.getRetryInterval());
                    }
                } else {
                    // Reports reaching the attempt limit only the first time it happens.
                    if (!limitReached && source.getMaxAttempts() > 0 && attemptCount >= source.getMaxAttempts()) {
                        limitReached = true;
                        UpTunnel.addCount(100804);
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

}
