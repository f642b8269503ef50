// Stand-in for the obfuscated access to all of the Tray library's stored values
// (net.grandcentrix.tray), which is not served. It reads the files KAw5WGn_2 writes.
package net.grandcentrix.tray.provider;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import storage2.BaseStorage;
import storage2.Device;
import storage2.Identity;

public class i341GmTB_2 {
    private final Context context;

    public i341GmTB_2(Context context) {
        this.context = context;
    }

    /**
     * Clears each given storage; true when all of them were cleared.
     */
    public boolean ewIS0AwU(BaseStorage... items) {
        boolean ok = true;
        for (BaseStorage item : items) {
            ok &= item.clear();
        }
        return ok;
    }

    /**
     * Writes every pending change to disk.
     */
    public boolean KAw5WGn() {
        boolean ok = true;
        for (Identity.IdentityType type : Identity.IdentityType.values()) {
            ok &= KAw5WGn_2.file(context, type).edit().commit();
        }
        return ok;
    }

    /**
     * Removes every stored value of every storage.
     */
    public boolean zaN27pe3() {
        boolean ok = true;
        for (Identity.IdentityType type : Identity.IdentityType.values()) {
            ok &= KAw5WGn_2.file(context, type).edit().clear().commit();
        }
        return ok;
    }

    public List<Device> we86C3MT66() {
        List<Device> all = new ArrayList<>();
        for (Identity.IdentityType type : Identity.IdentityType.values()) {
            SharedPreferences prefs = KAw5WGn_2.file(context, type);
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                int at = entry.getKey().indexOf(KAw5WGn_2.SEPARATOR);
                all.add(new Device(entry.getKey().substring(0, at), entry.getKey().substring(at + 1),
                        String.valueOf(entry.getValue())));
            }
        }
        return all;
    }
}
