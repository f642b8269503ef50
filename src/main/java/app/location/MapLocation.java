/*
 * Holds one position or radio observation as a serializable subclass of AmapLocation2, adding
 * thirty public fields for radio readings (band, channel, rssi, ssid and others), motion and
 * orientation (speed, bearing, pitch, roll) and coordinates with their accuracy. Three
 * constructors set it up: one wraps a plain AmapLocation2 and leaves every added field at its
 * default, one builds from provider, enhanced and weight and marks the coordinates usable in the
 * map, and one copies another MapLocation field by field. The getters and setters store or return
 * values unchanged, with no range checks.
 */
package app.location;

import java.io.Serializable;

/**
 * 地图位置实体类，继承自AmapLocation2
 */
public class MapLocation extends AmapLocation2  implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the field layout stays compatible;
     * changing it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID=1L ;

    /**
     * All fields are public, so callers may bypass the accessors; any check added to a setter will
     * not cover direct field writes.
     */
    public byte band;
    public byte level;
    public byte channel;
    public int count;
    public int age;
    public int rssi;
    public byte type;
    public byte flags;
    public long timestamp;
    public double latitude;
    public int frequency;
    public int capacity;
    public int speed;
    public double longitude;
    public int width;
    public double altitude;
    public double distance;
    public float noise;
    public int height;
    public double accuracy;
    public float bearing;
    public float heading;
    public float pitch;
    public float roll;
    public String ssid;
    public boolean connected;
    public boolean hidden;
    public int lastSeen;
    public int priority;
    public long duration;

    /**
     * Only the inherited state is taken from the argument; all fields declared here stay at 0,
     * false or null. Overloads are picked by static type, so a MapLocation passed as an
     * AmapLocation2 lands here and loses its own fields.
     */
    public MapLocation(AmapLocation2 amapLocation2) {

        super(amapLocation2);

    }

    public MapLocation(String provider, int enhanced, int weight) {

        super(provider, enhanced, weight);

        // Set after super so that this value wins over whatever the parent constructor assigned to
        // the inherited flag.
        mCoorCanUseInMap = true;

    }

    /**
     * Use this overload to duplicate a MapLocation fully; each of the thirty fields below must be
     * listed, so a new field left out here silently keeps its default in copies.
     */
    public MapLocation(MapLocation other) {

        super(other);

        band = other.band;
        level = other.level;
        channel = other.channel;
        count = other.count;
        age = other.age;
        rssi = other.rssi;
        type = other.type;
        flags = other.flags;
        timestamp = other.timestamp;
        latitude = other.latitude;
        frequency = other.frequency;
        capacity = other.capacity;
        speed = other.speed;
        longitude = other.longitude;
        width = other.width;
        altitude = other.altitude;
        distance = other.distance;
        noise = other.noise;
        height = other.height;
        accuracy = other.accuracy;
        bearing = other.bearing;
        heading = other.heading;
        pitch = other.pitch;
        roll = other.roll;
        // Shares the same String reference, which is harmless because strings are immutable.
        ssid = other.ssid;
        connected = other.connected;
        hidden = other.hidden;
        lastSeen = other.lastSeen;
        priority = other.priority;
        duration = other.duration;
    }

    public byte getBand() {
        return band;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Accepts any int, including negatives; no unit or range is enforced.
     */
    public void setSpeed2(int value) {
        speed = value;
    }

    public int getPriority2() {
        return priority;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getPitch() {
        return pitch;
    }

    /**
     * Stored as given; no clock is read here, so callers supply the time themselves.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType2(byte type) {
        this.type = type;
    }

    public double getAltitude2() {
        return altitude;
    }

    public void setAltitude2(double altitude) {
        this.altitude = altitude;
    }

    public void setAccuracy2(double accuracy) {
        this.accuracy = accuracy;
    }

    public int getWidth() {
        return width;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public int getHeight() {
        return height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getAge() {
        return age;
    }

    public void setBand(byte band) {
        this.band = band;
    }

    public void setPriority2(int priority) {
        this.priority = priority;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSpeed2() {
        return speed;
    }

    public float getBearing2() {
        return bearing;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getLastSeen() {
        return lastSeen;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public byte getChannel() {
        return channel;
    }

    public void setNoise(float noise) {
        this.noise = noise;
    }

    public boolean isConnected() {
        return connected;
    }

    public double getDistance() {
        return distance;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public float getHeading() {
        return heading;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setLongitude2(double longitude) {
        this.longitude = longitude;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public double getLatitude2() {
        return latitude;
    }

    public byte getType2() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public float getRoll() {
        return roll;
    }

    public void setBearing2(float bearing) {
        this.bearing = bearing;
    }

    public int getFrequency() {
        return frequency;
    }

    public double getAccuracy2() {
        return accuracy;
    }

    public byte getFlags() {
        return flags;
    }

    /**
     * Stores any double, so values outside -90..90 or NaN pass through unchecked.
     */
    public void setLatitude2(double latitude) {
        this.latitude = latitude;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public String getSsid() {
        return ssid;
    }

    public double getLongitude2() {
        return longitude;
    }

    public float getNoise() {
        return noise;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Null is accepted and kept, and getSsid then returns null.
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setLastSeen(int lastSeen) {
        this.lastSeen = lastSeen;
    }

    public byte getLevel() {
        return level;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }


}
