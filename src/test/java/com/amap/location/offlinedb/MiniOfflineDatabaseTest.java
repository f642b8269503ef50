/*
 * Tests MiniOfflineDatabase: saving and querying records, confidence filtering through neighbour
 * ids, updates gated by confidence, expiry and trimming, and recovery after its table is dropped.
 * setUp clears the singleton by reflection so each test gets a new instance. records() builds the
 * id-keyed map that saveRecords and markUsed take. now() gives the platform clock in seconds, the
 * unit the record timestamps use. In each LocationRecord constructor, the seventh argument is the
 * confidence and the eighth is a comma-separated neighbour id list.
 */
package com.amap.location.offlinedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.location.support.AmapContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class MiniOfflineDatabaseTest {
    private MiniOfflineDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
        Field instance = MiniOfflineDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = MiniOfflineDatabase.getInstance();
    }

    private static Map<Long, LocationRecords.LocationRecord> records(LocationRecords.LocationRecord... list) {
        Map<Long, LocationRecords.LocationRecord> map = new HashMap<>();
        for (LocationRecords.LocationRecord record : list) {
            // Keyed by id, so a duplicate id keeps only the last record passed.
            map.put(record.id, record);
        }
        return map;
    }

    private long now() {
        // Milliseconds divided by 1000, so timestamps are in seconds.
        return AmapContext.getPlatformStatus().getCurrentTimeMillis() / 1000;
    }

    @Test
    public void storesAndReadsOfflineRecords() {
        db.saveRecords(records(
                new LocationRecords.LocationRecord(true, false, 11, 39900000, 116400000, 50, 100, "", now()),
                new LocationRecords.LocationRecord(false, false, 12, 39910000, 116410000, 80, 40, "77,88", now())));

        // Ids are passed as a comma-separated string, with no known neighbours and a minimum
        // confidence of 0.
        List<LocationRecords.LocationRecord> found = db.queryRecords("11,12", null, 0);
        assertEquals(2, found.size());
        // The result order is not relied on, so the record with id 11 is picked out by its id.
        LocationRecords.LocationRecord main = found.get(0).id == 11 ? found.get(0) : found.get(1);
        assertTrue(main.main);
        // The record was built with stored = false and reads back as stored.
        assertTrue(main.stored);
        assertEquals(39900000, main.lat);
        assertEquals(116400000, main.lng);
        assertEquals(50, main.acc);
    }

    @Test
    public void confidenceRisesWithAKnownNeighbourAndFiltersTheRest() {
        db.saveRecords(records(new LocationRecords.LocationRecord(false, false, 12, 1, 2, 80, 40, "77,88", now())));

        // Stored confidence 40 is below the minimum of 50, so the record is filtered out.
        assertEquals(0, db.queryRecords("12", null, 50).size());
        List<LocationRecords.LocationRecord> withNeighbour = db.queryRecords("12", Arrays.asList(88L), 50);
        assertEquals(1, withNeighbour.size());
        // 88 appears in the record's neighbour list "77,88", and the confidence rises from 40 to
        // 100, clearing the minimum of 50.
        assertEquals(100, withNeighbour.get(0).conf);
    }

    @Test
    public void aNeighbourIdInsideALongerIdIsNoKnownNeighbour() {
        db.saveRecords(records(new LocationRecords.LocationRecord(false, false, 12, 1, 2, 80, 40, "5123,888", now())));

        // "12" occurs inside "5123" and "88" inside "888", but neither is a whole entry of the
        // list. The confidence therefore stays at 40 and the record falls below 50.
        assertEquals(0, db.queryRecords("12", Arrays.asList(12L, 88L), 50).size());
    }

    @Test
    public void aStoredRecordIsUpdatedOnlyByEqualOrHigherConfidence() {
        db.saveRecords(records(new LocationRecords.LocationRecord(false, false, 12, 1, 2, 80, 60, "", now())));
        Map<Long, LocationRecords.LocationRecord> lower = records(new LocationRecords.LocationRecord(false, false, 12, 5, 6, 80, 30, "", now()));
        // markUsed flags the incoming record as stored when the id is already in the table.
        db.markUsed("12", lower);
        assertTrue(lower.get(12L).stored);
        db.saveRecords(lower);
        // Confidence 30 is below the stored 60, so the save leaves latitude 1 in place.
        assertEquals(1, db.queryRecords("12", null, 0).get(0).lat);

        Map<Long, LocationRecords.LocationRecord> higher = records(new LocationRecords.LocationRecord(false, false, 12, 7, 8, 80, 90, "", now()));
        db.markUsed("12", higher);
        db.saveRecords(higher);
        // Confidence 90 is at least 60, so the record is replaced and latitude becomes 7.
        assertEquals(7, db.queryRecords("12", null, 0).get(0).lat);
    }

    @Test
    public void expiredAndSurplusRecordsAreDeleted() {
        // Ten seconds past the maximum age, so only record 1 is expired.
        long old = now() - OfflineConfig.maxAgeSeconds - 10;
        db.saveRecords(records(
                new LocationRecords.LocationRecord(true, false, 1, 1, 1, 1, 100, "", old),
                new LocationRecords.LocationRecord(true, false, 2, 1, 1, 1, 100, "", now() - 2),
                new LocationRecords.LocationRecord(true, false, 3, 1, 1, 1, 100, "", now() - 1)));
        db.deleteExpired();
        assertEquals(2, db.queryRecords("1,2,3", null, 0).size());

        int max = OfflineConfig.maxRecords;
        // The limit is static configuration, so it is restored in finally to keep it from leaking
        // into later tests.
        OfflineConfig.maxRecords = 1;
        try {
            db.trimRecords();
        } finally {
            OfflineConfig.maxRecords = max;
        }
        List<LocationRecords.LocationRecord> left = db.queryRecords("1,2,3", null, 0);
        assertEquals(1, left.size());
    }

    @Test
    public void aQueryOnAMissingTableLeavesNoTransactionOpen() {
        // Drops table LCL through the same helper name and version the database uses.
        AmapContext.getDbManager().getDbHelper("lowLocation.db", 2).execSQL("DROP TABLE LCL");
        // A query against the missing table returns an empty list instead of throwing.
        assertTrue(db.queryRecords("1", null, 0).isEmpty());
        // The first save finds the table missing, recreates it and drops its row; the second stores.
        db.saveRecords(records(new LocationRecords.LocationRecord(true, false, 9, 1, 1, 1, 100, "", now())));
        db.saveRecords(records(new LocationRecords.LocationRecord(true, false, 9, 1, 1, 1, 100, "", now())));

        // Another connection sees only committed rows.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("lowLocation.db");
        // A separate read-only connection only sees rows that were committed.
        SQLiteDatabase other = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = other.rawQuery("SELECT COUNT(*) FROM LCL WHERE id = ?", new String[]{"9"})) {
            assertTrue(cursor.moveToFirst());
            // Exactly one row with id 9 shows that the second save committed, and that the first
            // save kept no row.
            assertEquals(1, cursor.getInt(0));
        } finally {
            other.close();
        }
    }
}
