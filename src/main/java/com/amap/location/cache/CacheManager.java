/*
 * Records passed to addRecord are batched by a BatchQueue on the given looper, and the listener
 * writes each approved batch into the CacheStore. Queries, releases, flushes and counts go
 * straight to the store without passing through the queue. start must run before addRecord has any
 * effect. stop drains the pending batch and logs any failure instead of throwing.
 */
package com.amap.location.cache;

import com.amap.location.collect.upload.UploadBatch;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;

public class CacheManager {

    private CacheStore store;
    private BatchQueue<CacheItem> batchQueue;

    private AmapLooper looper;

    private CacheListener listener;

    /**
     * Flushes every 60000 ms or once a batch reaches 10240 bytes. For example, records with
     * 1000-byte data cost 1017 bytes each, so the eleventh record triggers the size flush.
     */
    private class CacheListener implements BatchQueue.Callback2<CacheItem> {

        @Override
        public long flushIntervalMs() {
            return 60000;
        }

        @Override
        public long maxBatchBytes() {
            return 1024*10;
        }

        @Override
        public void onReady() {

        }

        @Override
        public boolean shouldFlush(long batchBytes) {
            // The store's isExpired decides on the batch's byte total; false makes BatchQueue drop
            // the batch without inserting it.
            return getStore(CacheManager.this).isExpired(batchBytes);
        }

        @Override
        public void onFlush(ArrayList<CacheItem> items) {
            // An empty timed flush writes nothing to the store.
            if (items == null || items.size() == 0) {
                return;
            }
            getStore(CacheManager.this).insertItems(items);
        }

    }

    public CacheManager(AmapLooper looper) {
        this.looper = looper;
        this.store = new CacheStore();
        this.batchQueue = new BatchQueue<>();
        this.listener = new CacheListener();
    }


    /**
     * Static accessor through which the inner listener reaches the store.
     */
    public static CacheStore getStore(CacheManager mgr) {
        return mgr.store;
    }

    public int getRecordCount() {
        return store.count();
    }

    /**
     * Throwable is caught, so stop never throws to its caller.
     */
    public void stop() {
        try {
            this.batchQueue.shutdown();
        } catch (Throwable e) {
            ALLog.e("datamgr", e);
        }
    }

    public void start() {
        this.batchQueue.start(listener, looper);
    }

    public UploadBatch query(boolean isMainCollector, int priority, long limit) {
        return this.store.queryBatch(isMainCollector, priority, limit);
    }

    public void save(UploadBatch batch) {
        this.store.release(batch);
    }

    public int flush() {
        return this.store.flushRecords();
    }

    public int getWifiCount() {
        return store.getWifiCount();
    }

    public int getGprsCount() {
        return store.getGprsCount();
    }

    public void addRecord(int type, byte[] data) {
        this.batchQueue.add(new CacheItem(type, data));
    }

}
