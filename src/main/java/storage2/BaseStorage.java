package storage2;

/**
 * Preferences over a replaceable storage: every read and write goes to the current one.
 */
public abstract class BaseStorage<T extends Storage> implements Storage {
    private T storage;
    /**
     * The operating mode given when the preferences were made.
     */
    private final int mode;

    protected BaseStorage(T storage, int mode) {
        this.storage = storage;
        this.mode = mode;
    }

    public T getStorage() {
        return storage;
    }

    /**
     * Later reads and writes go to the new storage; the old one keeps its values.
     */
    protected void replaceStorage(T storage) {
        this.storage = storage;
    }

    @Override
    public boolean put(String key, String value) {
        return storage.put(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return storage.getString(key, defaultValue);
    }

    @Override
    public boolean remove(String key) {
        return storage.remove(key);
    }

    @Override
    public boolean clear() {
        return storage.clear();
    }
}
