/*
 * Wraps one storage object built from a context. The instance methods forward to it and return its
 * results unchanged. The static clearAll works on the preference objects it is given rather than
 * on this storage.
 */
package tray.legacy;

import android.content.Context;

import storage2.BaseStorage;
import storage2.Device;
import storage2.Storage;

import java.util.List;

/**
 * Access to everything stored in tray.
 */
public class TrayStorage {

    /**
     * Built once in the constructor and never reassigned.
     */
    private final net.grandcentrix.tray.provider.i341GmTB_2 storage;

    public TrayStorage(Context context) {
        storage = new net.grandcentrix.tray.provider.i341GmTB_2(context);
    }

    /**
     * Clears all given preferences, skipping null entries.
     *
     * @param preferences {@link tray.legacy.TrayPreferences}
     */
    public static void clearAll(TrayPreferences... preferences) {
        // Each TrayPreferences is used through the Storage type here. Null entries are skipped,
        // and an empty argument list does nothing.
        for (Storage preference : preferences) {
            if (preference != null) {
                preference.clear();
            }
        }
    }

    public boolean remove(BaseStorage... items) {
        return storage.ewIS0AwU(items);
    }

    public boolean commit() {
        return storage.KAw5WGn();
    }

    public boolean wipe() {
        return storage.zaN27pe3();
    }

    public List<Device> getAll() {
        return storage.we86C3MT66();
    }
}
