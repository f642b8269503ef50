package storage2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;

/**
 * Represents a value holding section of the storage. This storage supports key/value pairs.
 */
public interface KeyValueStore<T> {


    /**
     * Returns true if this key value store is empty
     */
    boolean isEmpty();

    @Nullable
    T getObject( @NonNull String key );

    /**
     * Clears the whole storage.
     */
    boolean clear();

    boolean contains(String key);

    /**
     * @param key
     * @return the value associated with the key, it may be an empty string.
     * @throws MissingKeyException
     */
    @Nullable
    String getRequiredString( @NonNull String key ) throws MissingKeyException;

    /**
     * return all objects that are stored in this key/value store.
     */
    Collection<T> getAll();

    boolean getBoolean(@NonNull String key)
            throws MissingKeyException;

    boolean getBoolean(@NonNull String key, boolean defaultValue);

    /**
     * A default covers only a missing key; a type mismatch may still raise StorageTypeException.
     */
    float getFloat(@NonNull String key, float defaultValue)
            throws StorageTypeException;

    /**
     * Required getters declare MissingKeyException for an absent key; the overloads taking a
     * default drop it.
     */
    int getInt(@NonNull String key)
            throws MissingKeyException, StorageTypeException;

    int getInt(@NonNull String key, int defaultValue)
            throws StorageTypeException;

    long getLong(@NonNull String key)
            throws MissingKeyException, StorageTypeException;

    long getLong(@NonNull String key, long defaultValue)
            throws StorageTypeException;

    /**
     * Returns the string saved under the provided key, or the default value.
     */
    @Nullable
    String getString( @NonNull String key, @Nullable String defaultValue);

    /**
     * All put overloads report the outcome as a boolean rather than throwing.
     */
    boolean put(@NonNull String key, float value);

    boolean put(@NonNull String key, int value);

    boolean put(@NonNull String key, long value);

    /**
     * This is the only implementation that allow to store an arbitrary string.
     */
    boolean put(@NonNull String key, @Nullable String value);

    boolean put(@NonNull String key, boolean value);

    /**
     *
     * @param key
     * @return True if the key existed and was removed, false otherwise
     */
    boolean remove( @NonNull String key );

    /**
     * Follows the same split as getInt: checked for a missing key, unchecked for a wrong type.
     */
    float getRequiredFloat(@NonNull String key)
            throws MissingKeyException, StorageTypeException;
}
