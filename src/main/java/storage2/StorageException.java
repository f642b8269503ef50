/*
 * Checked base for storage errors, with message and cause constructors plus one that formats its
 * message.
 */
package storage2;

public class StorageException extends Exception {

    public StorageException() {
    }

    public StorageException(String message) {
        super(message);
    }

    /**
     * With message "%s missing" and args "k", the message becomes "k missing".
     */
    public StorageException(String message, Object ... args) {
        super(String.format(message, args));
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }


    public StorageException(Throwable cause) {
        super(cause);
    }
}
