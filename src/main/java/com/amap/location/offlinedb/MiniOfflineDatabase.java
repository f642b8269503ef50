/*
 * Caches offline location records in the LCL table of a local database, reached through one lazily
 * created shared instance. saveRecords updates rows whose record carries the stored flag and
 * inserts the rest, so markUsed must flag existing ids first for them to be updated rather than
 * inserted. queryRecords reads rows back, promotes the confidence of ones linked to given
 * neighbour ids, filters by a minimum and bumps their use count. deleteExpired and trimRecords
 * bound the table by age and by row count. Most operations catch a missing-table error and re-run
 * table creation, up to three times per instance.
 */
package com.amap.location.offlinedb;

import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MiniOfflineDatabase {

    private static final String TAG = "MiniOfflineDatabase";

    private IDbHelper dbHelper;

    private MiniOfflineDatabase() {
        // Both onCreate and onUpgrade only run the CREATE TABLE IF NOT EXISTS statement, so an
        // upgrade keeps existing rows and a downgrade changes nothing.
        dbHelper = AmapContext.getDbManager().getDbHelper("lowLocation.db", 2);
        dbHelper.initDb(new OnInitDbListener() {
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
        // The lock is assigned only after initDb returns; getInstance hands out the object only
        // after the constructor finishes, so methods that take the lock never see it unset.
        lock = new ReentrantReadWriteLock();
    }

    /**
     * Failures are logged and swallowed, so callers carry on even if the table still does not
     * exist.
     */
    private void createTable() {
        try {
            if (dbHelper != null) {
                LocationTableSchema.createLclTable(dbHelper);
            }
        } catch (Exception e) {
            ALLog.w(TAG, ALLog.getStackTraceString(e));
        }
    }

    /**
     * Never reset, so at most three recovery attempts are made over the instance's lifetime; later
     * missing-table errors are just absorbed by the callers' catch blocks.
     */
    private int retryCount;

    private void retryCreateTable() {
        if (retryCount < 3) {
            retryCount++;
            createTable();
        }
    }

    /**
     * A missing table is not retried for this row: the row is dropped and only the table is
     * recreated for later calls.
     */
    private void insertValues(String table, AmapContentValues values, boolean deleteOld) {
        try {
            if (deleteOld) {
                dbHelper.insertWithOnConflict(table, null, values, 4);

            } else {
                dbHelper.insertWithOnConflict(table, null, values, 5);
            }
        } catch (TableNotExistException exception) {
            retryCreateTable();
        }
    }


    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static MiniOfflineDatabase instance;

    public static MiniOfflineDatabase getInstance() {
        if (instance == null) {
            synchronized (MiniOfflineDatabase.class) {
                if (instance == null) {
                    instance = new MiniOfflineDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * The caller's values object is cleared and refilled so one instance can be reused across a
     * batch; frequency is left out, so new rows get the column default of 0.
     */
    private AmapContentValues toContentValues(AmapContentValues values, LocationRecords.LocationRecord record) {
        values.clear();
        values.put("id", record.id);
        values.put("main", record.main ? 1 : 0);
        values.put("lat", record.lat);
        values.put("lng", record.lng);
        values.put("acc", record.acc);
        values.put("conf", record.conf);
        values.put("nb", record.nb);
        values.put("timestamp", record.timestamp);
        return values;
    }

    private ReadWriteLock lock;

    /**
     * ids is a comma-separated id list spliced straight into the IN clause. Besides counting a
     * hit, the timestamp is reset to the current time in seconds, which keeps queried rows from
     * being removed by deleteExpired and ranks them first in trimRecords.
     */
    private void incrementFrequency(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        lock.readLock().lock();
        try {
            dbHelper.execSQL("update LCL set frequency = frequency + 1 , timestamp = " +
                    AmapContext.getPlatformStatus().getCurrentTimeMillis() / 1000 +
                    " where id in (" + ids + ")");
        } catch (Throwable throwable) {
            ALLog.w(TAG, ALLog.getStackTraceString((throwable)));
        } finally {
            lock.readLock().unlock();
        }
    }

    private static final String[] columns = new String[]{"id", "main", "lat", "lng", "acc", "conf", "nb", "timestamp", "frequency"};

    /**
     * A match counts only when neither neighbouring character is a digit. For nb "5123" and id
     * "12" the hit at index 1 follows '5', so the search moves on and returns false; for nb "5,12"
     * the hit at index 2 follows ',' and ends the string, so it returns true.
     */
    private static boolean containsId(String nb, String id) {
        int from = 0;
        int i;
        while ((i = nb.indexOf(id, from)) >= 0) {
            int end = i + id.length();
            if ((i == 0 || !Character.isDigit(nb.charAt(i - 1)))
                    && (end == nb.length() || !Character.isDigit(nb.charAt(end)))) {
                return true;
            }
            from = i + 1;
        }
        return false;
    }

    /**
     * 缓存查询
     */
    public List<LocationRecords.LocationRecord> queryRecords(String ids, List<Long> nbIds, int minConf) {
        // The list starts empty and is returned partly filled or empty on any error, since
        // exceptions are logged rather than thrown.
        ArrayList<LocationRecords.LocationRecord> result = new ArrayList<LocationRecords.LocationRecord>();
        IAmapCursor cursor = null;
        try {
            dbHelper.beginTransaction();
            cursor = dbHelper.query("LCL", columns, "id IN (" + ids + ")", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    boolean main = cursor.getInt(1) == 1;
                    int lat = cursor.getInt(2);
                    int lng = cursor.getInt(3);
                    int acc = cursor.getInt(4);
                    // Main records are always treated as full confidence, whatever the conf column
                    // holds.
                    int conf = main ? 100 : cursor.getInt(5);
                    String nb = cursor.getString(6);
                    long timestamp = cursor.getLong(7);
                    //判断关联点
                    boolean rel = conf < 100 && nbIds != null && nbIds.size() > 0
                            && !TextUtils.isEmpty(nb);
                    // A non-main record below 100 is promoted to 100 when any neighbour id occurs
                    // in its nb text; e.g. conf 60 with nb "101,202" and nbIds [202] becomes 100
                    // and then passes minConf 80.
                    if (rel) {
                        for (Long nId : nbIds) {
                            // nId must appear as a whole number in the nb text: nId 12 does not
                            // match nb "5123".
                            if (containsId(nb, String.valueOf(nId))) {
                                conf = 100;
                                break;
                            }
                        }
                    }
                    //最小置信度判断
                    if (conf >= minConf) {
                        result.add(new LocationRecords.LocationRecord(main, true, id, lat, lng, acc, conf, nb, timestamp));
                    }
                    cursor.moveToNext();
                }
            }
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException exception) {
            retryCreateTable();
        } catch (Throwable throwable) {
            ALLog.w(TAG, ALLog.getStackTraceString(throwable));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.endTransaction();
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
        // Runs after the transaction ends, whether or not the query failed and regardless of the
        // minConf filter, so existing rows that were not returned are counted too.
        incrementFrequency(ids);
        return result;
    }

    /**
     * 缓存保存
     */
    public void saveRecords(Map<Long, LocationRecords.LocationRecord> records) {
        if (records == null || records.size() <= 0) {
            return;
        }
        AmapContext.getPlatformStatus().getElapsedRealtime();

        Iterator<Map.Entry<Long, LocationRecords.LocationRecord>> iterator = records.entrySet().iterator();
        AmapContentValues values = new AmapContentValues();
        // All rows share one transaction; an exception on any row skips setTransactionSuccessful
        // for the whole batch.
        lock.readLock().lock();
        try {
            dbHelper.beginTransaction();
            while (iterator.hasNext()) {
                Map.Entry<Long, LocationRecords.LocationRecord> entry = iterator.next();
                LocationRecords.LocationRecord record = entry.getValue();
                if (record == null) {
                    continue;
                }
                //如果之前有，直接更新 否则直接新增
                if (record.stored) {
                    // Applies only when the stored conf is not above the new one, so
                    // lower-confidence data never overwrites a better row; e.g. stored 90, new 70
                    // leaves the row and its frequency unchanged. nb is not rewritten by this
                    // update.
                    dbHelper.execSQL("update LCL set main =  " +
                            ((record.main ? 1 : 0) + " , lat =  " + record.lat + " , lng =  " + record.lng + " , acc =  ")
                            + record.acc + " , conf =  " + record.conf + " , timestamp =  " +
                            record.timestamp + " , frequency = frequency +1 where id = " + record.id +
                            " and conf <= " + record.conf);
                } else {
                    // Records not flagged by markUsed are inserted; if the id already exists, the
                    // conflict mode that insertValues passes decides the outcome.
                    toContentValues(values, record);
                    insertValues("LCL", values, true);
                }

            }
            dbHelper.setTransactionSuccessful();

        } catch (Throwable throwable) {
            ALLog.w(TAG, ALLog.getStackTraceString((throwable)));
        } finally {
            try {
                dbHelper.endTransaction();
            } catch (Throwable throwable) {
                ALLog.d(throwable);
            }
            // Released only after endTransaction, so the whole batch runs under the read lock.
            lock.readLock().unlock();
        }
    }

    /**
     * 标记库中已存在的记录
     */
    public void markUsed(String ids, Map<Long, LocationRecords.LocationRecord> recordsForCurrentCell) {
        // Only ever sets stored to true for ids found in LCL; records whose row is absent keep
        // whatever flag they already had.
        IAmapCursor cursor = null;
        try {
            dbHelper.beginTransaction();
            cursor = dbHelper.query("LCL", columns, "id IN (" + ids + ")", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    LocationRecords.LocationRecord record = recordsForCurrentCell.get(id);
                    if (record != null) {
                        record.stored = true;
                    }
                    cursor.moveToNext();
                }
            }
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException exception) {
            retryCreateTable();
        } catch (Throwable throwable) {
            ALLog.w(TAG, ALLog.getStackTraceString(throwable));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.endTransaction();
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
    }

    /**
     * 删除过期数据
     */
    public void deleteExpired() {
        try {
            dbHelper.beginTransaction();
            // Cutoff in seconds: with now at 1,000,000 s and maxAgeSeconds 86,400, rows with
            // timestamp below 913,600 are deleted and a row at exactly 913,600 is kept.
            long time = AmapContext.getPlatformStatus().getCurrentTimeMillis() / 1000 - OfflineConfig.maxAgeSeconds;
            dbHelper.delete("LCL", "timestamp<?", new String[]{String.valueOf(time)});
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            retryCreateTable();
        } catch (Throwable throwable) {
            ALLog.w(TAG, ALLog.getStackTraceString(throwable));
        } finally {
            try {
                dbHelper.endTransaction();
            } catch (Throwable throwable) {
                ALLog.d(throwable);
            }
        }

    }

    /**
     * 删除超出数量上限的记录
     */
    public void trimRecords() {
        IAmapCursor cursor = null;
        String id;
        try {
            dbHelper.beginTransaction();
            // LIMIT is appended to the order string; SQLite's LIMIT offset, -1 skips the first
            // maxRecords rows and returns all the rest, the oldest and, among equal timestamps,
            // least used. With maxRecords 1000 and 1200 rows, 200 ids are deleted one by one.
            cursor = dbHelper.query("LCL", new String[]{"id"}, null, null, "timestamp DESC,frequency DESC " +
                    "LIMIT " + OfflineConfig.maxRecords + ", -1", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    id = cursor.getLong(0) + "";
                    dbHelper.delete("LCL", "id=?", new String[]{id});
                    cursor.moveToNext();
                }
            }
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException exception) {
            retryCreateTable();
        } catch (Throwable throwable) {
            ALLog.w(TAG, ALLog.getStackTraceString(throwable));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.endTransaction();
            } catch (Throwable throwable) {
                ALLog.w(TAG, ALLog.getStackTraceString(throwable));
            }
        }
    }
}
