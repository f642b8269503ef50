/*
 * Collects items on a handler looper and hands them to a callback in batches. A batch is flushed
 * when the summed estimateSize reaches the callback's maxBatchBytes, or when a timer of
 * flushIntervalMs fires. start creates the handler and must run before add does anything. Items
 * added on the looper's own thread are enqueued directly; items from other threads are posted as
 * message 1, so the batch is built on the looper thread. The read-write lock guards handler and
 * state: start and shutdown take the write lock, and the paths that read handler take the read
 * lock.
 */
package com.amap.location.cache;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BatchQueue<Item extends BatchQueue.Sizable> {

    // 0 = not started, 1 = running, 2 = shut down
    private int state = 0;

    /**
     * Write-locked by start and shutdown while they swap handler and state; read-locked wherever
     * handler is read, so a post never sees a half-finished shutdown.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private AmapHandler handler;

    /**
     * Current batch; batchBytes is the running sum of its items' estimateSize, and scheduled marks
     * a pending timed-flush message 2.
     */
    private ArrayList<Item> items;
    private long batchBytes;
    private boolean scheduled;

    private Callback2<Item> callback;

    public BatchQueue() {
        this.items = new ArrayList<>();
    }

    private void enqueueItem(Item item) {
        this.items.add(item);
        this.batchBytes += item.estimateSize();
        // Size trigger: with a 10240 limit, items of 1017 bytes reach 10170 after ten and 11187
        // after eleven, so the eleventh flushes all eleven. The pending timer is cancelled first
        // because flush clears scheduled and a stale message 2 would flush the next batch early.
        if (this.batchBytes >= this.callback.maxBatchBytes()) {
            UpTunnel.addCount(100802);
            try {
                lock.readLock().lock();
                if (handler != null) {
                    handler.removeMessages(2);
                }
            }finally {
                lock.readLock().unlock();
            }
            flush();
        } else {
            scheduleFlush();
        }
    }

    private void drain() {
        this.flush();
    }

    private void scheduleFlush() {
        // Only one timer runs per batch; scheduled is set even when handler is null, and only
        // flush clears it.
        if (!scheduled) {
            try {
                lock.readLock().lock();
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(2, this.callback.flushIntervalMs());
                }
            }finally {
                lock.readLock().unlock();
            }
            scheduled = true;
        }
    }

    private void flush() {
        // The batch is cleared whether or not shouldFlush approves, so a rejected batch is
        // discarded. onFlush receives the live list, which is emptied right after it returns, so
        // the callback must not keep the reference.
        scheduled = false;
        if (this.callback.shouldFlush(batchBytes)) {
            callback.onFlush(this.items);
        }
        this.items.clear();
        this.batchBytes = 0;
    }

    // 1 = add item, 2 = timed flush, 3 = drain on shutdown, 4 = ready
    private boolean handleMessage2(int msgId, int arg1, int arg2, Object obj) {
        // Unknown ids are ignored; the result is always true.
        switch (msgId) {
            case 1:
                this.enqueueItem((Item) obj);
                break;
            case 2:
                this.flush();
                break;
            case 3:
                this.drain();
                break;
            case 4:
                this.callback.onReady();
                break;
        }
        return true;
    }

    /**
     * Acts only from the running state, so a call before start or a second call returns at once.
     * Pending messages are removed, and the remaining batch is then drained on the looper thread:
     * directly if already on it, otherwise through message 3.
     */
    public void shutdown() {
        this.lock.writeLock().lock();
        try {
            if (state != 1) {
                return;
            }
            state = 2;
            this.handler.removeCallbacksAndMessages(null);
            if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                this.drain();
            } else {
                this.handler.sendMessage(3);
            }
            // With handler null, later add calls and timer scheduling do nothing.
            this.handler = null;
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * A null callback or looper throws; a second start is ignored because state is no longer 0.
     * Exceptions thrown while handling a message are swallowed, so one bad item does not stop the
     * looper's message handling.
     */
    public void start(Callback2<Item> callback, AmapLooper looper) {
        if (callback == null || looper == null) {
            throw new RuntimeException("business 和 looper 都不能为 null");
        }
        this.lock.writeLock().lock();
        try {
            if (state != 0) {
                return;
            }
            this.callback = callback;
            this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OnHandleMessage() {
                @Override
                public void handleMessage(int msgId, int arg1, int arg2, Object obj) {
                    try {
                        handleMessage2(msgId, arg1, arg2, obj);
                    } catch (Exception ignored) {
                    }
                }
            });
            // onReady is called on the looper thread: immediately when start runs there, otherwise
            // through message 4.
            if (AmapContext.getHandlerThreadManager().getMyLooperObject() == looper.getAndroidLooperObject()) {
                this.callback.onReady();
            } else {
                this.handler.sendMessage(4);
            }
            state = 1;
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Before start or after shutdown the handler is null, so the item is silently dropped.
     */
    public void add(Item item) {
        try{
            this.lock.readLock().lock();
            if (this.handler != null) {
                if (AmapContext.getHandlerThreadManager().getMyLooperObject() == handler.getLooper().getAndroidLooperObject()) {
                    this.enqueueItem(item);
                } else {
                    this.handler.sendMessage(1, item);
                }
            }
        }finally {
            this.lock.readLock().unlock();
        }
    }


    /**
     * Batch policy supplied to start; shouldFlush gets the batch's byte sum, and returning false
     * discards that batch.
     */
    public interface Callback2<Item extends Sizable> {

        void onReady();

        boolean shouldFlush(long batchBytes);

        void onFlush(ArrayList<Item> items);

        long maxBatchBytes();

        long flushIntervalMs();

    }

    /**
     * Implemented by queued items; the returned value is added to the batch total compared against
     * maxBatchBytes.
     */
    public interface Sizable {

        long estimateSize();

    }
}
