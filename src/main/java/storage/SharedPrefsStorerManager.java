/*
 * A factory that builds a new storer for the preferences file named by key on each call, each with
 * its own pending editor.
 */
package storage;

import com.amap.location.support.storage.IKeyValueStorerManager;
import com.amap.location.support.storage.KeyValueStorer;

public class SharedPrefsStorerManager implements IKeyValueStorerManager {

    @Override
    public KeyValueStorer create(String key) {
        return new SharedPrefsKeyValueStorer(key);
    }
}
