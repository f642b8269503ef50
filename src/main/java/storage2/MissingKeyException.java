/*
 * Checked storage error that KeyValueStore's required-value getters declare when a key is absent.
 */
package storage2;

public class MissingKeyException extends StorageException {

    public MissingKeyException() {
    }

    public MissingKeyException(String message) {
        super(message);
    }

    /**
     * Args are formatted into the message by StorageException's String.format call.
     */
    public MissingKeyException(String message, Object ... args) {
        super(message, args);
    }

    public MissingKeyException(String message, Throwable cause) {
        super(message, cause);
    }

    public MissingKeyException(Throwable cause) {
        super(cause);
    }
}
