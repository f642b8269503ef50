/*
 * Plain serializable record of one satellite entry's values, readable and writable both through
 * its public fields and through matching getters and setters; no method validates, converts or
 * derives anything.
 */
package app.gnss;

import java.io.Serializable;

public class GnssSatelliteInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization accept stored objects across builds, so
     * changing field names or types must keep stored data in mind.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Constellation codes 0 to 7 for mSystemType; the class itself never checks mSystemType
     * against them.
     */
    public static final int CONSTELLATION_UNKNOWN = 0;
	public static final int CONSTELLATION_GPS = 1;
	public static final int CONSTELLATION_SBAS = 2;
	public static final int CONSTELLATION_GLONASS = 3;
	public static final int CONSTELLATION_QZSS = 4;
	public static final int CONSTELLATION_BEIDOU = 5;
	public static final int CONSTELLATION_GALILEO = 6;
	public static final int CONSTELLATION_IRNSS = 7;
	/**
	 * Field initializers set the starting values: mSystemType -1 lies outside the constellation
	 * codes, mCn0 and mCarrierFrequencyHz start at -1 and both angles at 9999. The no-arg
	 * constructor keeps these, while the full constructor replaces every one.
	 */
	public int mSystemType =-1;
	public float mCn0 = -1;
	public float mElevation = 9999;
	public float mAzimuth = 9999;
	public float mCarrierFrequencyHz = -1;
    public int mSvid;
    public boolean mUsedInFix;
    public boolean mHasEphemeris;
    public boolean mHasAlmanac;
    /**
     * This flag is stored independently of mCarrierFrequencyHz; no code here keeps the two
     * consistent.
     */
    public boolean mHasCarrierFrequencyHz;


	public GnssSatelliteInfo() {
	}


	/**
	 * Assigns all ten fields in parameter order; the parameters shadow the fields, hence the this
	 * prefix.
	 */
	public GnssSatelliteInfo(int mSystemType, int mSvid, float mCn0, boolean mUsedInFix, float mElevation, float mAzimuth, boolean mHasEphemeris, boolean mHasAlmanac, boolean mHasCarrierFrequencyHz, float mCarrierFrequencyHz) {
		this.mSystemType = mSystemType;
		this.mSvid = mSvid;
		this.mCn0 = mCn0;
		this.mUsedInFix = mUsedInFix;
		this.mElevation = mElevation;
		this.mAzimuth = mAzimuth;
		this.mHasEphemeris = mHasEphemeris;
		this.mHasAlmanac = mHasAlmanac;
		this.mHasCarrierFrequencyHz = mHasCarrierFrequencyHz;
		this.mCarrierFrequencyHz = mCarrierFrequencyHz;
	}




	public float getAzimuth() {
		return mAzimuth;
	}

	public float getCarrierFrequencyHz() {
		return mCarrierFrequencyHz;
	}

	public float getCn0() {
		return mCn0;
	}

	public float getElevation() {
		return mElevation;
	}

	public int getSvid() {
		return mSvid;
	}

	public int getSystemType() {
		return mSystemType;
	}

	public boolean isHasAlmanac() {
		return mHasAlmanac;
	}

	public boolean isHasCarrierFrequencyHz() {
		return mHasCarrierFrequencyHz;
	}

	public boolean isHasEphemeris() {
		return mHasEphemeris;
	}

	public boolean isUsedInFix() {
		return mUsedInFix;
	}

	public void setAzimuth(float mAzimuth) {
		this.mAzimuth = mAzimuth;
	}

	public void setCarrierFrequencyHz(float mCarrierFrequencyHz) {
		this.mCarrierFrequencyHz = mCarrierFrequencyHz;
	}

	public void setCn0(float mCn0) {
		this.mCn0 = mCn0;
	}

	public void setElevation(float mElevation) {
		this.mElevation = mElevation;
	}

	public void setHasAlmanac(boolean mHasAlmanac) {
		this.mHasAlmanac = mHasAlmanac;
	}

	public void setHasCarrierFrequencyHz(boolean mHasCarrierFrequencyHz) {
		this.mHasCarrierFrequencyHz = mHasCarrierFrequencyHz;
	}

	public void setHasEphemeris(boolean mHasEphemeris) {
		this.mHasEphemeris = mHasEphemeris;
	}

	public void setSvid(int mSvid) {
		this.mSvid = mSvid;
	}

	public void setSystemType(int mSystemType) {
		this.mSystemType = mSystemType;
	}

	public void setUsedInFix(boolean mUsedInFix) {
		this.mUsedInFix = mUsedInFix;
	}


}
