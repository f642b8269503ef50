/*
 * Holds a fix with only latitude, longitude, time and speed, and no fix type or sequence. toString
 * joins those four fields with commas in that order, using the same scale-and-cast truncation as
 * the full point.
 */
package app.gnss.codec;

/**
 * Reduced track point with only position, time and speed.
 */
public class TrackPointLite {
    private double latitude;
    private double longitude;
    private int time;
    private double speed;

    public TrackPointLite(double latitude, double longitude, int time, double speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.speed = speed;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public int getTime() {
        return this.time;
    }

    public double getLongitude() {
        return this.longitude;
    }

    // Coordinates are truncated to five decimals, speed to two.
    @Override
    public String toString() {
        // Speed 12.349 becomes 1234.9 after scaling, 1234 after the int cast, then 12.34, so the
        // value is cut rather than rounded.
        return app.crypto.ArrayJoiner.join(new Object[]{Double.valueOf(((double) ((int) (this.latitude * 100000.0d))) * 1.0d / 100000.0d), Double.valueOf(((double) ((int) (this.longitude * 100000.0d))) * 1.0d / 100000.0d), Integer.valueOf(this.time), Double.valueOf(((double) ((int) (this.speed * 100.0d))) * 1.0d / 100.0d)}, ",");
    }

    public double getSpeed() {
        return this.speed;
    }
}
