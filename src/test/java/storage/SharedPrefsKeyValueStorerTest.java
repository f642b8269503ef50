/*
 * Robolectric tests of the key-value store that AmapContext hands out by name. Values written and
 * saved through one storer are read back through a second storer created under the same name, and
 * remove and clear are checked both before and after save. TestSdk.init runs before each test,
 * ahead of any call to AmapContext.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.location.support.AmapContext;
import com.amap.location.support.storage.KeyValueStorer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsKeyValueStorerTest {

    @Before
    public void setUp() {
        TestSdk.init();
    }

    @Test
    public void readsBackWhatItWrote() {
        KeyValueStorer store = AmapContext.getKeyValueStorerManager().create("AMAP_LOCATION_COLLECTOR");
        store.putString("today_value", "20240101");
        store.putInt("uploaded_wifi_size", 1024);
        // 5000000000 is above Integer.MAX_VALUE (2147483647), so this value only comes back intact
        // if longs keep all 64 bits.
        store.putLong("uploaded_gprs_size", 5000000000L);
        store.putBoolean("flag", true);
        store.putFloat("ratio", 0.5f);
        store.putDouble("lat", 39.5);
        // Everything is saved before a second storer is created under the same name, and that
        // second storer must see every value.
        store.save();

        KeyValueStorer again = AmapContext.getKeyValueStorerManager().create("AMAP_LOCATION_COLLECTOR");
        assertEquals("20240101", again.getString("today_value", ""));
        assertEquals(1024, again.getInt("uploaded_wifi_size", 0));
        assertEquals(5000000000L, again.getLong("uploaded_gprs_size", 0));
        assertTrue(again.getBoolean("flag", false));
        // A delta of 0 demands an exact float, which holds because 0.5 is exactly representable.
        assertEquals(0.5f, again.getFloat("ratio", 0), 0);
        assertEquals(39.5, again.getDouble("lat", 0), 1e-6);
        // Six puts with six distinct keys give six entries, so any leftover key in this store
        // would fail the count.
        assertEquals(6, again.getAll().size());
    }

    @Test
    public void removeAndClearTakeEffect() {
        KeyValueStorer store = AmapContext.getKeyValueStorerManager().create("kv");
        store.putInt("a", 1);
        store.putInt("b", 2);
        store.save();
        store.remove("a");
        store.save();
        // The -1 default comes back only if the key is gone after the saved remove.
        assertEquals(-1, store.getInt("a", -1));

        store.clear();
        assertEquals(-1, store.getInt("b", -1));
        // Right after clear and before save, getAll gives null rather than an empty map, while
        // single gets fall back to their default.
        assertNull(store.getAll());
        store.save();
        // A new storer for the same name shows that the clear reached storage through save, not
        // just the first storer.
        assertFalse(AmapContext.getKeyValueStorerManager().create("kv").getAll().containsKey("b"));
    }

    @Test
    public void clearOnAFreshStorerErasesStoredValues() {
        KeyValueStorer store = AmapContext.getKeyValueStorerManager().create("kv_fresh");
        store.putInt("a", 1);
        store.save();
        KeyValueStorer fresh = AmapContext.getKeyValueStorerManager().create("kv_fresh");
        // This storer never read or wrote "a", yet its clear and save still erase the value saved
        // through the first storer.
        fresh.clear();
        fresh.save();
        assertEquals(-1, fresh.getInt("a", -1));
    }
}
