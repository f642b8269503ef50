// Stand-in for the obfuscated preference storage of the Tray library (net.grandcentrix.tray), which
// is not served. It keeps one named storage's values in SharedPreferences, one file per identity
// type, each key prefixed with the storage's name.
package net.grandcentrix.tray.provider;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import storage2.Identity;
import storage2.Storage;

public class KAw5WGn_2 implements Storage {
    static final String SEPARATOR = "/";
    private final Context context;
    private final String name;
    private final Identity.IdentityType type;

    public KAw5WGn_2(Context context, String name, Identity.IdentityType type) {
        this.context = context;
        this.name = name;
        this.type = type;
    }

    static SharedPreferences file(Context context, Identity.IdentityType type) {
        return context.getSharedPreferences("tray_" + type.name().toLowerCase(Locale.ROOT), Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean put(String key, String value) {
        // The write goes through apply, which is asynchronous, and put returns true whatever
        // happens, whereas Tray stores values through its ContentProvider and reports whether the
        // insert succeeded.
        file(context, type).edit().putString(name + SEPARATOR + key, value).apply();
        return true;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return file(context, type).getString(name + SEPARATOR + key, defaultValue);
    }

    @Override
    public boolean remove(String key) {
        SharedPreferences prefs = file(context, type);
        boolean had = prefs.contains(name + SEPARATOR + key);
        prefs.edit().remove(name + SEPARATOR + key).apply();
        return had;
    }

    @Override
    public boolean clear() {
        SharedPreferences prefs = file(context, type);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(name + SEPARATOR)) {
                editor.remove(key);
            }
        }
        return editor.commit();
    }
}
