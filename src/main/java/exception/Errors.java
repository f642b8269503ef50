package exception;

/**
 * Failures of the APS codecs.
 */
public class Errors {
    /** A body could not be encoded (compressed) for sending. */
    public static class EncryptFailed extends RuntimeException {
    }
}
