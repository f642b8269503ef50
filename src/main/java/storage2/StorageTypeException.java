/*
 * Unchecked storage error that KeyValueStore's typed getters such as getInt, getLong and getFloat
 * declare.
 */
package storage2;

public class StorageTypeException extends StorageRuntimeException {

    public StorageTypeException() {
    }

    public StorageTypeException(String message) {
        super(message);
    }

    /**
     * Forwards to the parent's formatting constructor, so args fill the message pattern.
     */
    public StorageTypeException(String message, Object ... args) {
        super(message, args);
    }

    public StorageTypeException(String message, Throwable cause) {
        super(message, cause);
    }

    public StorageTypeException(Throwable cause) {
        super(cause);
    }
}
