/*
 * Unchecked counterpart of StorageException, so callers need not declare or catch it.
 */
package storage2;

public class StorageRuntimeException extends RuntimeException {

    public StorageRuntimeException() {
    }

    public StorageRuntimeException(String message) {
        super(message);
    }

    /**
     * Formats like String.format, so a bad pattern throws while the exception is built.
     */
    public StorageRuntimeException(String message, Object ... args) {
        super(String.format(message, args));
    }

    public StorageRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public StorageRuntimeException(Throwable cause) {
        super(cause);
    }
}
