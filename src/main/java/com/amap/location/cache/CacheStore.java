package com.amap.location.cache;

import com.amap.location.collect.upload.UploadBatch;
import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The collected records waiting for upload, as CacheRecord rows of table "cache" in collection.db.
 * Records of type 2 go up over Wi-Fi only (the Wi-Fi queue), all others over any network (the
 * mobile queue); sizes are CacheItem.estimateSize() bytes.
 */
public class CacheStore {

    private static final String TABLE = "cache";
    /** Bytes kept at most: a batch that would pass it is not stored. */
    private static final long MAX_BYTES = 5 * 1024 * 1024;

    private final IDbHelper db;
    /** The rows of each batch handed out and not yet released. */
    private final Map<UploadBatch, List<Long>> queried = new WeakHashMap<>();

    public CacheStore() {
        db = AmapContext.getDbManager().getDbHelper("collection.db", 1);
        db.initDb(new OnInitDbListener() {
            @Override
            public void onCreate() {
                createTable();
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
                createTable();
            }

            @Override
            public void onDowngrade(int oldVersion, int newVersion) {
            }
        });
    }

    private void createTable() {
        db.createTable("create table if not exists " + TABLE
                + " (type integer, data blob, size long, time long)");
    }

    /** Whether batchBytes more still fit in the store. */
    public synchronized boolean isExpired(long batchBytes) {
        return sumSize(null) + batchBytes <= MAX_BYTES;
    }

    public synchronized void insertItems(List<CacheItem> items) {
        List<CacheRecord> records = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (CacheItem item : items) {
            records.add(toRecord(item, now));
        }
        try {
            db.insert(TABLE, records);
        } catch (Exception e) {
            ALLog.e("datamgr", e);
        }
    }

    /**
     * The oldest records of one type in the Wi-Fi or the mobile queue, at most maxCount of them and
     * at most maxBytes (the first one always). They stay stored until the batch is released.
     */
    public synchronized UploadBatch queryBatch(boolean wifi, int maxCount, long maxBytes) {
        UploadBatch batch = new UploadBatch();
        List<Long> rowIds = new ArrayList<>();
        try (IAmapCursor cursor = db.rawQuery("select rowid, type, data, size, time from " + TABLE
                        + " where type " + (wifi ? "= 2" : "!= 2")
                        + " and type = (select type from " + TABLE + " where type " + (wifi ? "= 2" : "!= 2")
                        + " order by time, rowid limit 1) order by time, rowid limit ?", null,
                new String[]{String.valueOf(maxCount)})) {
            while (cursor != null && cursor.moveToNext()) {
                long size = cursor.getLong(3);
                if (!rowIds.isEmpty() && batch.size + size > maxBytes) {
                    break;
                }
                rowIds.add(cursor.getLong(0));
                batch.items.add(new CacheItem(cursor.getInt(1), cursor.getBlob(2)));
                batch.size += (int) size;
                if (batch.timeMillis == -1) {
                    batch.timeMillis = cursor.getLong(4);
                }
            }
        } catch (Exception e) {
            ALLog.e("datamgr", e);
            return null;
        }
        if (batch.items.isEmpty()) {
            return null;
        }
        queried.put(batch, rowIds);
        return batch;
    }

    /** Drops the records of a batch that was uploaded. */
    public synchronized void release(UploadBatch batch) {
        List<Long> rowIds = queried.remove(batch);
        if (rowIds == null) {
            return;
        }
        try {
            for (Long rowId : rowIds) {
                db.delete(TABLE, "rowid = ?", new String[]{String.valueOf(rowId)});
            }
        } catch (Exception e) {
            ALLog.e("datamgr", e);
        }
    }

    public synchronized int count() {
        try {
            return (int) db.getTotalCount(TABLE);
        } catch (Exception e) {
            ALLog.e("datamgr", e);
            return 0;
        }
    }

    /** Drops every stored record; answers how many there were. */
    public synchronized int flushRecords() {
        try {
            return db.delete(TABLE, null, null);
        } catch (Exception e) {
            ALLog.e("datamgr", e);
            return 0;
        }
    }

    /** Bytes waiting in the Wi-Fi queue. */
    public synchronized int getWifiCount() {
        return (int) sumSize("type = 2");
    }

    /** Bytes waiting in the mobile queue. */
    public synchronized int getGprsCount() {
        return (int) sumSize("type != 2");
    }

    private long sumSize(String where) {
        try (IAmapCursor cursor = db.rawQuery("select sum(size) from " + TABLE
                + (where == null ? "" : " where " + where), null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            ALLog.e("datamgr", e);
            return 0;
        }
    }

    private static CacheRecord toRecord(CacheItem item, long time) {
        CacheRecord record = new CacheRecord();
        record.type = item.getType();
        record.data = item.getData();
        record.size = item.estimateSize();
        record.time = time;
        return record;
    }
}
