/*
 * Checks that CacheManager holds added records in memory until a timed flush on the work looper
 * stores them, and then hands them out in upload batches. Records of type 1 are counted by
 * getGprsCount and records of type 2 by getWifiCount, each as 17 bytes more than its payload.
 * query picks a batch by network kind, item limit and byte budget, and the records stay stored
 * until save releases that batch. stop still stores what was buffered, and records added after it
 * are dropped.
 */
package com.amap.location.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.location.collect.upload.UploadBatch;
import com.amap.location.support.AmapContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void storesRecordsAfterTheTimedFlushAndDropsThemAsBatchesPerQueueAreReleased() {
        TestSdk.init();
        CacheManager cache = new CacheManager(AmapContext.getWorkLooper());
        cache.start();
        cache.addRecord(1, new byte[100]);
        cache.addRecord(2, new byte[200]);
        cache.addRecord(1, new byte[300]);
        // Nothing is stored before the flush.
        assertEquals(0, cache.getRecordCount());

        // Idling the main looper through 60 s of virtual time runs the delayed flush.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(3, cache.getRecordCount());
        // The 100-byte and 300-byte type 1 records count as 117 and 317 bytes; the 200-byte type 2
        // record counts as 217.
        assertEquals(117 + 317, cache.getGprsCount());
        assertEquals(217, cache.getWifiCount());

        // The byte budget keeps the second mobile record out of the batch; a batch stays stored
        // until it is released as uploaded.
        UploadBatch mobile = cache.query(false, 10, 200);
        assertEquals(1, mobile.items.size());
        assertEquals(117, mobile.size);
        assertEquals(117 + 317, cache.getGprsCount());
        cache.save(mobile);
        // After save, the released 117-byte record is gone and 317 bytes remain.
        assertEquals(317, cache.getGprsCount());

        UploadBatch wifi = cache.query(true, 10, 10000);
        assertEquals(1, wifi.items.size());
        assertEquals(2, wifi.items.get(0).getType());
        cache.save(wifi);
        // Once the single Wi-Fi record is released, a Wi-Fi query returns null rather than an
        // empty batch.
        assertNull(cache.query(true, 10, 10000));
        // The remaining 317-byte mobile record fits the 10000-byte budget, so releasing it empties
        // the cache.
        cache.save(cache.query(false, 10, 10000));
        assertEquals(0, cache.getRecordCount());
    }

    @Test
    public void recordsBufferedAtStopAreStoredAndLaterOnesDropped() {
        TestSdk.init();
        CacheManager cache = new CacheManager(AmapContext.getWorkLooper());
        cache.start();
        cache.addRecord(1, new byte[10]);
        cache.stop();
        // This record is added after stop and is dropped, so only the first 10-byte record is
        // stored.
        cache.addRecord(1, new byte[10]);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(1, cache.getRecordCount());
    }
}
