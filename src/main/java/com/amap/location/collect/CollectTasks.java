package com.amap.location.collect;

import com.amap.location.cache.CacheManager;
import com.amap.location.collect.upload.UploadManager;
import com.amap.location.support.handler.AmapLooper;

/** The upload side of collection. */
public class CollectTasks {

    /**
     * Samples go into the upload cache as packed (their header), and the upload manager sends the
     * cached batches; both run on the collection looper.
     */
    public static class Task {
        private final CacheManager cache;
        private final UploadManager uploads;
        private volatile CollectData.Sample lastSample;

        public Task(AmapLooper looper, CollectConfig config) {
            cache = new CacheManager(looper);
            uploads = new UploadManager(looper, cache, config);
        }

        public void start() {
            cache.start();
            uploads.resume();
        }

        /** Listens for network changes again and checks for an upload at once. */
        public void refresh() {
            uploads.start();
        }

        /** Holds uploads off; samples still go into the cache. */
        public void stop() {
            uploads.pause();
        }

        public void release() {
            uploads.stop();
            cache.stop();
        }

        public void submit(CollectData.Sample sample) {
            lastSample = sample;
            cache.addRecord(sample.getType(), sample.getHeader());
        }

        /** The outcome of a sample the host used: nothing here depends on it. */
        public void report(boolean success, CollectData.Sample sample) {
        }

        public CollectData.Sample lastSample() {
            return lastSample;
        }
    }
}
