package storage2;

/**
 * Key/value preferences: a string put under a key is read back under that key until it is
 * removed or the storage is cleared.
 */
public interface Storage {

    boolean put(String key, String value);

    String getString(String key, String defaultValue);

    boolean remove(String key);

    boolean clear();
}
