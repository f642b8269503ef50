package status;

/**
 * Protocol version of a request or reply. The level orders the versions: ApsRequest.Params sends
 * "ver" only for a version above V30.
 */
public enum ConnectionStatus {
    UNKNOWN(0),
    V30(30);

    private final int level;

    ConnectionStatus(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
