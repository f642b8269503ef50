/*
 * Immutable value of another locator's fix. Its result code, radius, address and timestamp are set
 * once in the constructor and only read afterwards.
 */
package locator;

/**
 * A fix from another locator that goes into the APS request.
 */
public class LocatorResult {
    private final int code;
    private final int radius;
    private final String address;
    private final long timestamp;

    public LocatorResult(int code, int radius, String address, long timestamp) {
        this.code = code;
        this.radius = radius;
        this.address = address;
        this.timestamp = timestamp;
    }

    public int getCode() {
        return code;
    }

    public int getRadius() {
        return radius;
    }

    public String getAddress() {
        return address;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
