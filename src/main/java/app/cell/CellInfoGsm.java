/*
 * Holds one GSM cell measurement in mutable fields with setters and getters, and each field keeps
 * its initializer until its setter runs. rssi and ber are stored as short: their setters clamp the
 * int argument to ShortLimits.MIN..ShortLimits.MAX before the cast, and their getters pass the
 * stored short through ShortUtils.toUnsignedInt. The other fields are stored and returned as
 * given. getType returns the fixed value 3.
 */
package app.cell;

import app.limits.ShortLimits;
import app.util.ShortUtils;

/**
 * Gsm基站数据对象
 */
public class CellInfoGsm {
    /**
     * 基站id
     */
    private int cellId = 65535;

    /**
     * lac(Location Area Code)
     */
    private int lac = 65535;

    /**
     * 频点信息
     */
    private int arfcn = 0;

    /**
     * signal strength
     */
    private byte signal = (byte) 99;

    /**
     * 手机发送信号的时间延迟
     */
    private int ta = 0;

    /**
     * 接收信号强度
     */
    private short rssi = 0;

    /**
     * Bit Error Rate
     */
    private short ber = Short.MAX_VALUE;

    /**
     * 接收信号收信码率
     */
    private int rscp = Integer.MAX_VALUE;

    /**
     * 信噪比
     */
    private int ecNo = Integer.MAX_VALUE;

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }

    public void setSignal(byte signal) {
        this.signal = signal;
    }

    public void setTa(int ta) {
        this.ta = ta;
    }

    /**
     * Clamping first means the cast only ever sees values within ShortLimits.MIN..ShortLimits.MAX;
     * e.g. an argument above ShortLimits.MAX is stored as that maximum.
     */
    public void setRssi(int rssi) {
        Integer max = ShortLimits.MAX;
        if (rssi > max.intValue()) {
            rssi = max;
        }
        Integer min = ShortLimits.MIN;
        this.rssi = (short) (rssi < min.intValue() ? min.intValue() : rssi);
    }

    public void setBer(int ber) {
        Integer max = ShortLimits.MAX;
        if (ber > max.intValue()) {
            ber = max;
        }
        Integer min = ShortLimits.MIN;
        this.ber = (short) (ber < min.intValue() ? min.intValue() : ber);
    }

    public void setRscp(int rscp) {
        this.rscp = rscp;
    }

    public void setEcNo(int ecNo) {
        this.ecNo = ecNo;
    }

    public int getLac() {
        return lac;
    }

    public int getArfcn() {
        return arfcn;
    }

    public byte getSignal() {
        return signal;
    }

    public int getTa() {
        return ta;
    }

    /**
     * Returns what ShortUtils.toUnsignedInt yields for the clamped short, which need not equal the
     * int that was passed to setRssi.
     */
    public int getRssi() {
        return ShortUtils.toUnsignedInt(rssi);
    }

    public int getBer() {
        return ShortUtils.toUnsignedInt(ber);
    }

    public int getRscp() {
        return rscp;
    }

    public int getEcNo() {
        return ecNo;
    }

    /**
     * 获取基站类别
     *
     * @return 基站类别
     */
    public byte getType() {
        // The same for every instance; NewApiCellGsm in CellInfoList delegates its getType to this
        // method.
        return 3;
    }
}
