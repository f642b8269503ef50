/*
 * Adapts Android SharedPreferences to the KeyValueStorer interface. Reads go straight to the
 * preferences. Writes, removals and clear collect in one lazily created editor, and save() applies
 * them asynchronously, so getters do not see pending puts until then. Between clear() and save(),
 * every getter returns its default and getAll returns null. Most methods are synchronized on the
 * instance, so the editor and the flag change together.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.storage.KeyValueStorer;

import java.util.Map;

import core.ContextHolder;

public class SharedPrefsKeyValueStorer implements KeyValueStorer {

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    /**
     * clear() sets this flag and save() resets it; it is volatile so reads see the latest value.
     */
    private volatile boolean cleared;

    public SharedPrefsKeyValueStorer(String name) {
        preferences = ContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Creates the editor once and keeps it across saves. When preferences is null the editor stays
     * null, and every put quietly does nothing.
     */
    private synchronized void ensureEditor() {
        if(editor != null || preferences == null) {
            return;
        }
        editor = preferences.edit();
    }

    @Override
    public synchronized void clear() {
        // Editor.clear takes effect before the editor's other changes when applied, so puts made
        // after clear() and before save() survive it.
        ensureEditor();
        if(editor != null) {
            editor.clear();
        }
        cleared = true;
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        if(cleared || preferences == null) {
            return null;
        }

        try {
            return preferences.getAll();
        }catch (Exception e) {
            // A failure is logged under the LocationKeyValue tag and reported as null, the same as
            // the cleared case.
            ALLog.e("LocationKeyValue", e);
        }
        return null;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defValue) {
        if(cleared || preferences == null) {
            return defValue;
        }
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public synchronized double getDouble(String key, double defValue) {
        if(cleared || preferences == null) {
            return defValue;
        }
        // Doubles are stored as floats and lose precision: putDouble(0.1) reads back as
        // 0.10000000149011612.
        return preferences.getFloat(key, (float)defValue);
    }

    @Override
    public synchronized float getFloat(String key, float defValue) {
        if(cleared || preferences == null) {
            return defValue;
        }
        return preferences.getFloat(key, defValue);
    }

    @Override
    public synchronized int getInt(String key, int defValue) {
        if(cleared || preferences == null) {
            return defValue;
        }
        return preferences.getInt(key, defValue);
    }

    @Override
    public synchronized long getLong(String key, long defValue) {
        if(cleared || preferences == null) {
            return defValue;
        }
        return preferences.getLong(key, defValue);
    }

    @Override
    public synchronized String getString(String key, String defValue) {
        if(cleared || preferences == null) {
            return defValue;
        }
        return preferences.getString(key, defValue);
    }

    @Override
    public synchronized void putBoolean(String key, boolean value) {
        ensureEditor();
        if(editor == null) {
            return;
        }
        editor.putBoolean(key, value);
    }

    @Override
    public synchronized void putDouble(String key, double value) {
        ensureEditor();
        if(editor == null) {
            return;
        }
        editor.putFloat(key, (float)value);
    }

    @Override
    public synchronized void putFloat(String key, float value) {
        ensureEditor();
        if(editor == null) {
            return;
        }
        editor.putFloat(key, value);
    }

    @Override
    public synchronized void putInt(String key, int value) {
        ensureEditor();
        if(editor == null) {
            return;
        }
        editor.putInt(key, value);
    }

    @Override
    public synchronized void putLong(String key, long value) {
        ensureEditor();
        if(editor == null) {
            return;
        }
        editor.putLong(key, value);
    }

    @Override
    public synchronized void putString(String key, String value) {
        ensureEditor();
        if(editor == null) {
            return;
        }
        editor.putString(key, value);
    }

    @Override
    public void remove(String key) {
        ensureEditor();
        if(editor == null) {
            return;
        }
        editor.remove(key);
    }

    @Override
    public synchronized void save() {
        if(editor != null) {
            editor.apply();
        }

        // Resetting the flag right after apply is queued lets getters read the preferences again.
        // apply updates the in-memory values before it returns, so getters see the cleared and
        // newly written data.
        cleared = false;
    }
}
