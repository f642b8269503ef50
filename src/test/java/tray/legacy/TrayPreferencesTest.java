/*
 * Robolectric tests of the tray preference classes and TrayStorage. A value put through one
 * preferences object is read through a new object for the same module, while an object for another
 * module sees only its default. Reopening checks that storage is kept apart by module name and
 * identity type. The last test lists, removes, clears and wipes rows through TrayStorage.
 */
package tray.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import storage2.Device;
import storage2.Identity;

@RunWith(RobolectricTestRunner.class)
public class TrayPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesReadBackWhatTheyWrote() {
        new DefaultTrayPreferences(context).put("city", "Beijing");
        assertEquals("Beijing", new DefaultTrayPreferences(context).getString("city", null));
        // The legacy default class reads the value that the non-legacy default class wrote, so
        // both reach the same stored rows.
        assertEquals("Beijing", new LegacyDefaultTrayPreferences(context).getString("city", null));
        // Module "other" at version 1 holds no city, so the given default "none" comes back.
        assertEquals("none", new TrayPreferences(context, "other", 1).getString("city", "none"));
    }

    @Test
    public void reopeningSwitchesToAnotherStorage() {
        TrayPreferences prefs = new LegacyTrayPreferences(context, "first", 1);
        prefs.put("k", "1");
        prefs.openWithType("second", Identity.IdentityType.DEVICE);
        // Once prefs is reopened on "second" with the DEVICE type, the k put into "first" is no
        // longer visible.
        assertNull(prefs.getString("k", null));
        prefs.put("k", "2");
        prefs.openDefault("first");
        // the first storage was written as USER, so an UNDEFINED one of the same name is empty
        assertNull(prefs.getString("k", null));
        // The three-argument constructor finds "1" under "first", the value put before the reopen.
        assertEquals("1", new TrayPreferences(context, "first", 1).getString("k", null));
        // The DEVICE storage of "second" holds the "2" put while prefs was open on it.
        assertEquals("2", new TrayPreferences(context, "second", 1, Identity.IdentityType.DEVICE).getString("k", null));
    }

    @Test
    public void trayStorageListsClearsAndWipes() {
        TrayPreferences a = new TrayPreferences(context, "a", 1);
        TrayPreferences b = new TrayPreferences(context, "b", 1, Identity.IdentityType.DEVICE);
        a.put("x", "1");
        a.put("y", "2");
        b.put("x", "3");
        TrayStorage storage = new TrayStorage(context);
        assertTrue(storage.commit());
        List<Device> all = storage.getAll();
        // Three rows: x and y from a, and x from b, so the same key in two modules counts twice.
        assertEquals(3, all.size());
        // Rows carry their module, so b's row is picked by module name rather than by key.
        Device fromB = all.stream().filter(d -> d.getModule().equals("b")).findFirst().get();
        assertEquals("x", fromB.getKey());
        assertEquals("3", fromB.getValue());

        assertTrue(storage.remove(b));
        // Removing b drops only its single row and leaves a's two.
        assertEquals(2, storage.getAll().size());
        // clearAll is given null as its second argument here and still empties a's rows, leaving
        // none at all.
        TrayStorage.clearAll(a, null);
        assertEquals(0, storage.getAll().size());

        a.put("z", "4");
        assertTrue(storage.wipe());
        // wipe erases even a value put after clearAll, so a reads null for z.
        assertNull(a.getString("z", null));
    }
}
