/*
 * Checks UptunnelDatabase directly: inserting, reading rows back in time order, deleting by ID,
 * and the set of tables it keeps. setUp clears the static instance field by reflection, so
 * getInstance does not hand back an earlier test's object. event inserts one row with type, value
 * bytes, time and size columns, the same columns the log insert uses.
 */
package com.amap.location.uptunnel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class UptunnelDatabaseTest {
    private UptunnelDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
        Field instance = UptunnelDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = UptunnelDatabase.getInstance();
    }

    private long event(int type, String value, long time) {
        AmapContentValues values = new AmapContentValues();
        values.put("type", type);
        values.put("value", value.getBytes());
        values.put("time", time);
        // size is the string's length in chars, which equals its byte count for the ASCII values
        // used here.
        values.put("size", value.length());
        return db.insert("event", values);
    }

    @Test
    public void storesAndDrainsRecords() {
        event(110143, "first", 1000);
        event(110144, "second", 2000);
        assertEquals(2, db.getCount("event"));

        List<String> drained = new ArrayList<>();
        // Columns are read by position: 0 is ID, 1 is type and 2 is value. Ordering by time ASC
        // puts 1000 before 2000.
        IAmapCursor cursor = db.query("event", new String[]{"ID", "type", "value"}, null, null, "time ASC", null);
        List<String> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(String.valueOf(cursor.getLong(0)));
            drained.add(cursor.getInt(1) + ":" + new String(cursor.getBlob(2)));
        }
        cursor.close();
        assertEquals("[110143:first, 110144:second]", drained.toString());

        // Rows are deleted by ID only after the cursor is closed, using the IDs gathered while
        // reading.
        for (String id : ids) {
            db.delete("event", "ID=?", new String[]{id});
        }
        assertEquals(0, db.getCount("event"));
    }

    @Test
    public void everyTableIsCreatedAndAMissingOneIsRecreated() {
        // All five tables must exist and start empty.
        for (String table : new String[]{"count", "event", "key_log", "log", "data_block"}) {
            assertEquals(0, db.getCount(table));
        }
        // Once log is dropped, getCount must still return 0 and an insert must return a positive
        // row id, so the table is expected to be recreated.
        db.execSql("DROP TABLE log");
        assertEquals(0, db.getCount("log"));
        AmapContentValues values = new AmapContentValues();
        values.put("type", 1);
        values.put("value", new byte[]{1});
        values.put("time", 1L);
        values.put("size", 1);
        assertTrue(db.insert("log", values) > 0);
    }
}
