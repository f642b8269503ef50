/*
 * Holds one LTE cell measurement in mutable fields. rsrp and rsrq are stored as short: their
 * setters clamp to ShortLimits.MIN..ShortLimits.MAX before the cast, and their getters pass the
 * stored value through ShortUtils.toUnsignedInt. cellId, psc, lac, signal, ta, snr and timestamp
 * are stored and returned unchanged. Each field keeps its initializer until its setter runs, and
 * getType returns the fixed value 5.
 */
package app.cell;

import app.limits.ShortLimits;
import app.util.ShortUtils;

/**
 * Lte基站数据对象
 */
public class CellInfoLte {
   /**
     * 基站id
     */
    private int cellId = 65535;

    /**
     * psc(Primary Scrambling Code)
     */
    private int psc = 65535;

    /**
     * lac(Location Area Code)
     */
    private int lac = 0;

    /**
     * 时间戳
     */
    private long timestamp = 0;

    /**
     * signal strength
     */
    private byte signal = (byte) 99;

    /**
     * Reference Signal Receive Power
     */
    private short rsrp = 0;

    /**
     * Reference Signal Receive Quality
     */
    private short rsrq = Short.MAX_VALUE;

    /**
     * Timing Advance
     */
    private int ta = Integer.MAX_VALUE;

    public int getSnr() {
        return snr;
    }

    public void setSnr(int snr) {
        this.snr = snr;
    }

    private int snr = Integer.MAX_VALUE;

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setPsc(int psc) {
        this.psc = psc;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setSignal(byte signal) {
        this.signal = signal;
    }

    public void setRsrq(int rsrq) {
        Integer max = ShortLimits.MAX;
        if (rsrq > max.intValue()) {
            rsrq = max;
        }
        Integer min = ShortLimits.MIN;
        this.rsrq = (short) (rsrq < min.intValue() ? min.intValue() : rsrq);
    }

    public void setTa(int ta) {
        this.ta = ta;
    }

    /**
     * Uses the same clamp as setRsrq: an argument above ShortLimits.MAX is stored as that maximum,
     * and one below ShortLimits.MIN as that minimum.
     */
    public void setRsrp(int rsrp) {
        Integer max = ShortLimits.MAX;
        if (rsrp > max.intValue()) {
            rsrp = max;
        }
        Integer min = ShortLimits.MIN;
        this.rsrp = (short) (rsrp < min.intValue() ? min.intValue() : rsrp);
    }

    /**
     * Stored as given; nothing in this class compares or checks it.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCellId() {
        return this.cellId;
    }

    public int getPsc() {
        return this.psc;
    }

    public int getLac() {
        return this.lac;
    }

    public byte getSignal() {
        return this.signal;
    }

    public int getRsrq() {
        return ShortUtils.toUnsignedInt(rsrq);
    }

    public int getTa() {
        return this.ta;
    }

    public int getRsrp() {
        return ShortUtils.toUnsignedInt(rsrp);
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取基站类别
     *
     * @return 基站类别
     */
    public byte getType() {
        return 5;
    }
}
