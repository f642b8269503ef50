/*
 * Holds one position fix: latitude, longitude, integer time, fix type, speed and sequence number,
 * all set once in the constructor. toString renders the six fields comma-joined in that order,
 * with coordinates and speed shortened so the text stays compact.
 */
package app.gnss.codec;

public class TrackPoint {
    public double latitude;
    public double longitude;
    private int time;
    private byte fixType;
    private double speed;
    private int sequence;

    public TrackPoint(double latitude, double longitude, int time, byte fixType, double speed, int sequence) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.fixType = fixType;
        this.speed = speed;
        this.sequence = sequence;
    }

    public int getSequence() {
        return this.sequence;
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

    public double getSpeed() {
        return this.speed;
    }

    // Coordinates are truncated to five decimals, speed to two.
    @Override
    public String toString() {
        // Truncation works by scaling, casting to int and scaling back, which cuts toward zero:
        // latitude 39.9876549 becomes 3998765.49, then 3998765, then 39.98765, and -1.234567
        // becomes -1.23456.
        return app.crypto.ArrayJoiner.join(new Object[]{Double.valueOf(((double) ((int) (this.latitude * 100000.0d))) * 1.0d / 100000.0d), Double.valueOf(((double) ((int) (this.longitude * 100000.0d))) * 1.0d / 100000.0d), Integer.valueOf(this.time), Byte.valueOf(this.fixType), Double.valueOf(((double) ((int) (this.speed * 100.0d))) * 1.0d / 100.0d), Integer.valueOf(this.sequence)}, ",");
    }

    public byte getFixType() {
        return this.fixType;
    }
}
