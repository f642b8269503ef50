/*
 * Holds one location fix: position, motion, accuracy, time, floor and type fields behind plain
 * getters and setters, one int packing three small pcd values, and an optional string-keyed map of
 * extra attributes. Only the map accessors are synchronized on the instance. The typed readers
 * turn the stored value's toString into a number or boolean and fall back to the caller's default
 * when the key is absent, maps to null or fails to parse. putOptAttr creates the map lazily, so
 * every reader first copes with a null map.
 */
package app.location;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 定位结果数据
 */
public class AmapLocation2 implements Serializable {
    /**
     * A fixed serial version keeps streams written by one build readable by another while the
     * field layout stays compatible; serializing fails if any mOptAttrs value is not itself
     * serializable.
     */
    private static final long serialVersionUID = 0x1;

    /**
     * Plain int constants rather than an enum, so no int field here is limited to these values.
     */
    public static class ErrorCode {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_14 = 14;
        public static final int VALUE_24 = 24;
        public static final int VALUE_256 = 256;
        public static final int VALUE_257 = 257;
        public static final int VALUE_258 = 258;
        public static final int VALUE_259 = 259;
        public static final int VALUE_260 = 260;
        public static final int VALUE_514 = 514;
        public static final int VALUE_515 = 515;
        public static final int VALUE_516 = 516;
        public static final int VALUE_768 = 768;
        public static final int VALUE_769 = 769;
        public static final int VALUE_770 = 770;
        public static final int VALUE_771 = 771;
        public static final int VALUE_772 = 772;
        public static final int VALUE_NEG_1 = -1;
        public static final int VALUE_NEG_2 = -2;
        public static final int VALUE_NEG_3 = -3;
        public static final int VALUE_NEG_4 = -4;
        public static final int VALUE_NEG_5 = -5;
        public static final int VALUE_NEG_6 = -6;
        public static final int VALUE_NEG_7 = -7;
        public static final int VALUE_NEG_8 = -8;
        public static final int VALUE_NEG_9 = -9;
        public static final int VALUE_NEG_10 = -10;
        public static final int VALUE_NEG_999 = -999;
    }

    /**
     * Key strings; a lookup with them, such as has or getOptAttr, matches the exact string value
     * and not the constant's name, so SCENE finds only entries stored under "scence".
     */
    public static class ExtraKeys {
        public static final String GCJ_LAT = "gcjlat";
        public static final String GCJ_LNG = "gcjlng";
        public static final String HAS_GCJ = "hasgcj";
        public static final String PARK_INFO = "parkInfo";
        public static final String NET_CACHE_TYPE = "netCacheType";
        public static final String SCENE = "scence";
        public static final String CONFIDENCE = "confidence";
        public static final String HIGH_ALTITUDE = "highalt";
        public static final String HIGH_SPEED = "highspeed";
        public static final String HIGH_ANGLE = "highang";
        public static final String HIGH_ACCURACY = "highacc";
        public static final String HODP = "hodp";
        public static final String SATELLITE_COUNT = "satelliteCount";
        public static final String AVE_SNR = "aveSnr";
    }

    /**
     * Provider name strings; setProvider and the constructor store any string, so these values are
     * not checked.
     */
    public static class LocationProvider {
        public static final String GPS = "gps";
        public static final String NETWORK = "network";
        public static final String FUSED = "fused";
        public static final String INDOOR = "indoor";
        public static final String AGNSS = "agnss";
    }

    public static class LocationType {
        public static final int TYPE_NEG_1 = -1;
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_13 = 13;
        public static final int TYPE_14 = 14;
        public static final int TYPE_15 = 15;
    }

    public String mProvider;
    public long mLocationTickTime;
    public long mLocationUtcTime;
    public double mLatitude;
    public double mLongitude;
    public double mAltitude;
    public float mSpeed;
    public float mBearing;
    public float mAccuracy;
    public float mVerticalAccuracyMeters;
    public float mSpeedAccuracyMetersPerSecond;
    public float mBearingAccuracyDegrees;
    public String mPoiid;
    public int mFloor;
    public String mFloorName;
    public String mSource;
    public int mType;
    public int mSubType;
    public int mDiagnosisType;
    /**
     * Starts at 0, so every pcd getter returns 0 and getPcdInfo returns "000000" until setPcd
     * runs.
     */
    public int mPcd = 0;
    public boolean mDim;
    /**
     * -1 is the value until setIod or setIodConfidence is called, and both store any int
     * unchecked.
     */
    public int mIod = -1;
    public int mIodConfidence = -1;
    public String mSemantics;

    public boolean mSpeedKmh;

    public boolean mCoorCanUseInMap;

    public int mPriority;

    public String mOptContent;

    /**
     * Created lazily by putOptAttr and read under the instance lock; may be null or empty.
     */
    public HashMap<String, Object> mOptAttrs;

    /**
     * Sets the source to a fixed string for each new fix; other fields keep Java defaults except
     * mIod and mIodConfidence at -1.
     */
    public AmapLocation2(String provider, int type, int subType) {
        mProvider = provider;
        mType = type;
        mSubType = subType;
        mSource = "amap";
    }

    /**
     * Copies every field one by one, running the three-argument constructor first and then
     * overwriting the source it set with other's source.
     */
    public AmapLocation2(AmapLocation2 other) {
        this(other.mProvider, other.mType, other.mSubType);
        mLocationUtcTime = other.mLocationUtcTime;
        mLocationTickTime = other.mLocationTickTime;
        mLatitude = other.mLatitude;
        mLongitude = other.mLongitude;
        mAltitude = other.mAltitude;
        mSpeed = other.mSpeed;
        mBearing = other.mBearing;
        mAccuracy = other.mAccuracy;
        mVerticalAccuracyMeters = other.mVerticalAccuracyMeters;
        mSpeedAccuracyMetersPerSecond = other.mSpeedAccuracyMetersPerSecond;
        mBearingAccuracyDegrees = other.mBearingAccuracyDegrees;
        mPoiid = other.mPoiid;
        mFloor = other.mFloor;
        mFloorName = other.mFloorName;
        mSource = other.mSource;
        mDiagnosisType = other.mDiagnosisType;
        mPcd = other.mPcd;
        mDim = other.mDim;
        mIod = other.mIod;
        mIodConfidence = other.mIodConfidence;
        mSemantics = other.mSemantics;
        mSpeedKmh = other.mSpeedKmh;
        mCoorCanUseInMap = other.mCoorCanUseInMap;
        mPriority = other.mPriority;
        mOptContent = other.mOptContent;
        // Assigns the reference, not a copy: when other's map exists, both objects share it, so
        // putOptAttr, removeOptAttr or clearOptAttrs on either shows in the other.
        mOptAttrs = other.mOptAttrs;
    }

    /**
     * Empties the map in place rather than dropping it, so later puts reuse the same object and
     * any object sharing it also sees it emptied.
     */
    public synchronized void clearOptAttrs() {
        try {
            HashMap<String, Object> map = mOptAttrs;
            if (map != null) {
                map.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null both when no map exists and when it is empty, otherwise a new map with the same
     * entries; the values themselves are shared, so changing a mutable value shows in both.
     */
    public synchronized HashMap<String, Object> cloneOptAttrs() {
        HashMap<String, Object> map = mOptAttrs;
        if (map != null && map.size() > 0) {
            return new HashMap<>(mOptAttrs);
        } else {
            return null;
        }

    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public float getBearing() {
        return mBearing;
    }

    public float getBearingAccuracyDegrees() {
        return mBearingAccuracyDegrees;
    }

    @Deprecated
    public int getDiagnosisType() {
        return mDiagnosisType;
    }

    public int getFloor() {
        return mFloor;
    }

    public String getFloorName() {
        return mFloorName;
    }

    public int getIod() {
        return mIod;
    }

    public int getIodConfidence() {
        return mIodConfidence;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public long getLocationTickTime() {
        return mLocationTickTime;
    }

    public long getLocationUtcTime() {
        return mLocationUtcTime;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Returns null for an absent key, a key mapped to null or a missing map, so a null result
     * cannot tell these cases apart.
     */
    public synchronized Object getOptAttr(String key) {
        Object obj = null;
        HashMap<String, Object> map = mOptAttrs;
        if (map != null && map.get(key) != null) {
            try {
                obj = mOptAttrs.get(key);
            } catch (Exception e) {
            }
        }
        return obj;
    }

    /**
     * Reads through has, so a key mapped to null keeps the default. Boolean.parseBoolean yields
     * true only for "true" in any letter case, so a stored "yes" or 1 gives false, not the
     * default.
     */
    public synchronized boolean getOptAttrBoolean(String key, boolean defaultValue) {
        boolean booleanValue = defaultValue;
        if (has(key)) {
            try {
                Object obj = mOptAttrs.get(key);
                if (obj != null) {
                    booleanValue = Boolean.parseBoolean(obj.toString());
                }
            } catch (Exception e) {
            }
        }
        return booleanValue;
    }

    /**
     * Parses the value's text, so a stored Integer 3 and a String "3.5" both work; text that is
     * not a number throws NumberFormatException, which is caught and leaves the default.
     */
    public synchronized double getOptAttrDouble(String key, double defaultValue) {
        double doubleValue = defaultValue;
        if (has(key)) {
            try {
                Object obj = mOptAttrs.get(key);
                if (obj != null) {
                    doubleValue = Double.parseDouble(obj.toString());
                }
            } catch (Exception e) {
            }
        }
        return doubleValue;
    }

    /**
     * Same path as getOptAttrDouble but parsed as float; a stored "2.5" returns 2.5f.
     */
    public synchronized float getOptAttrFloat(String key, float defaultValue) {
        float floatValue = defaultValue;
        if (has(key)) {
            try {
                Object obj = mOptAttrs.get(key);
                if (obj != null) {
                    floatValue = Float.parseFloat(obj.toString());
                }
            } catch (Exception e) {
            }
        }
        return floatValue;
    }

    /**
     * Parses with Integer.parseInt, so a stored Double 3.0 (text "3.0") or "3.5" fails to parse
     * and returns the default, while a stored "42" returns 42.
     */
    public synchronized int getOptAttrInt(String key, int defaultValue) {
        int intValue = defaultValue;
        if (has(key)) {
            try {
                Object obj = mOptAttrs.get(key);
                if (obj != null) {
                    intValue = Integer.parseInt(obj.toString());
                }
            } catch (Exception e) {
            }
        }
        return intValue;
    }

    /**
     * Like getOptAttrInt but with Long.parseLong; a stored Integer 7 becomes 7L, and text beyond
     * the long range fails to parse and returns the default.
     */
    public synchronized long getOptAttrLong(String key, long defaultValue) {
        long longValue = defaultValue;
        if (has(key)) {
            try {
                Object obj = mOptAttrs.get(key);
                if (obj != null) {
                    longValue = Long.parseLong(obj.toString());
                }
            } catch (Exception e) {
            }
        }
        return longValue;
    }

    /**
     * Casts instead of converting: a stored Integer 5 throws ClassCastException, which is caught,
     * so the default comes back rather than "5".
     */
    public synchronized String getOptAttrString(String key, String defaultValue) {
        String obj = defaultValue;
        if (has(key)) {
            try {
                obj = (String) mOptAttrs.get(key);
            } catch (Exception e) {
            }
        }
        return obj;
    }

    public String getOptContent() {
        return mOptContent;
    }

    /**
     * Shifts the confidence byte down; after setPcd(5, 80, 3) this returns 80.
     */
    public int getPcdConfidence() {
        return (mPcd >> 8) & 255;
    }

    /**
     * Takes bits 16 to 23; after setPcd(5, 80, 3) this returns 3.
     */
    public int getPcdFreshness() {
        return (mPcd >> 16) & 255;
    }

    /**
     * Joins type, confidence and freshness as two lowercase hex digits each, type first; setPcd(5,
     * 80, 3) gives "05" + "50" + "03" = "055003".
     */
    public String getPcdInfo() {
        String typeHex = Integer.toHexString(mPcd & 255);
        // toHexString drops leading zeros, so values under 16 are padded to keep each part two
        // characters wide.
        if (typeHex.length() < 2) {
            typeHex = "0" + typeHex;
        }
        String confidenceHex = Integer.toHexString((mPcd >> 8) & 255);
        if (confidenceHex.length() < 2) {
            confidenceHex = "0" + confidenceHex;
        }
        String freshnessHex = Integer.toHexString((mPcd >> 16) & 255);
        if (freshnessHex.length() < 2) {
            freshnessHex = "0" + freshnessHex;
        }
        return typeHex + confidenceHex + freshnessHex;
    }

    /**
     * Masks the low byte; setPcd(300, 0, 0) clamps type to 255, so this returns 255.
     */
    public int getPcdType() {
        return mPcd & 255;
    }

    public String getPoiid() {
        return mPoiid;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getSemantics() {
        return mSemantics;
    }

    public String getSource() {
        return mSource;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public float getSpeedAccuracyMetersPerSecond() {
        return mSpeedAccuracyMetersPerSecond;
    }

    public int getSubType() {
        return mSubType;
    }

    public int getType() {
        return mType;
    }

    public float getVerticalAccuracyMeters() {
        return mVerticalAccuracyMeters;
    }

    /**
     * Counts a key mapped to null as absent, which is why the typed readers return their default
     * for such keys.
     */
    public synchronized boolean has(String key) {
        boolean present = false;
        HashMap<String, Object> map = mOptAttrs;
        if (map != null && map.get(key) != null) {
            present = true;
        }
        return present;
    }

    public boolean isCoorCanUseInMap() {
        return mCoorCanUseInMap;
    }

    public boolean isDim() {
        return mDim;
    }

    public boolean isSpeedKmh() {
        return mSpeedKmh;
    }

    /**
     * Creates the map on first use; a null value can be stored, but has then reports the key as
     * absent.
     */
    public synchronized void putOptAttr(String key, Object value) {
        if (mOptAttrs == null) {
            mOptAttrs = new HashMap<>();
        }
        mOptAttrs.put(key, value);
    }

    /**
     * Does nothing when no map exists; removing an absent key leaves the map unchanged.
     */
    public synchronized void removeOptAttr(String key) {
        try {
            if (mOptAttrs != null) {
                mOptAttrs.remove(key);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Setters from here on store the value unchecked; only setPcd clamps its input.
     */
    public void setAccuracy(float accuracy) {
        mAccuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        mAltitude = altitude;
    }

    public void setBearing(float bearing) {
        mBearing = bearing;
    }

    public void setBearingAccuracyDegrees(float bearingAccuracyDegrees) {
        mBearingAccuracyDegrees = bearingAccuracyDegrees;
    }

    public void setCoorCanUseInMap(boolean coorCanUseInMap) {
        mCoorCanUseInMap = coorCanUseInMap;
    }

    @Deprecated
    public void setDiagnosisType(int diagnosisType) {
        mDiagnosisType = diagnosisType;
    }

    public void setDim(boolean dim) {
        mDim = dim;
    }

    public void setFloor(int floor) {
        mFloor = floor;
    }

    public void setFloorName(String floorName) {
        mFloorName = floorName;
    }

    public void setIod(int iod) {
        mIod = iod;
    }

    public void setIodConfidence(int iodConfidence) {
        mIodConfidence = iodConfidence;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLocationTickTime(long locationTickTime) {
        mLocationTickTime = locationTickTime;
    }

    public void setLocationUtcTime(long locationUtcTime) {
        mLocationUtcTime = locationUtcTime;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public void setOptContent(String optContent) {
        mOptContent = optContent;
    }

    // 低 8 位为类型，8~15 位为置信度，16~23 位为新鲜度
    public void setPcd(int type, int confidence, int freshness) {
        // Clamps type to 0..255 so it fits its byte; a negative type becomes 0.
        int max = Math.max(0, Math.min(type, 255));
        // Confidence and freshness clamp to 0..100, so each stays within its byte and the three
        // parts add without carrying into one another; setPcd(5, 80, 3) stores 5 + 80·256 +
        // 3·65536 = 217093.
        mPcd = (max + (Math.max(0, Math.min(confidence, 100)) << 8) + (Math.max(0, Math.min(freshness, 100)) << 16));
    }

    public void setPoiid(String poiid) {
        mPoiid = poiid;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public void setSemantics(String semantics) {
        mSemantics = semantics;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setSpeedAccuracyMetersPerSecond(float speedAccuracyMetersPerSecond) {
        mSpeedAccuracyMetersPerSecond = speedAccuracyMetersPerSecond;
    }

    public void setSpeedKmh(boolean speedKmh) {
        mSpeedKmh = speedKmh;
    }

    public void setSubType(int subType) {
        mSubType = subType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setVerticalAccuracyMeters(float verticalAccuracyMeters) {
        mVerticalAccuracyMeters = verticalAccuracyMeters;
    }
}
