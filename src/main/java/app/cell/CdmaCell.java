/*
 * Holds one CDMA cell reading as mutable fields with plain setters and getters. getType reports
 * the fixed code 2, the same value HistoryCells.HistoryCellCdma.radioType returns. Only setCellAge
 * checks its input: it clamps to SignalBounds.ClampBounds before storing a short, and getCellAge
 * widens it back through CryptoUtil.ShortUtils.toInt. No call order is needed, and fields a caller
 * never sets keep their initial values.
 */
package app.cell;

import app.text.StringBuilderFactory;

public class CdmaCell {
    private int mcc = 65535;
    private int sid = 0;
    private int nid = 0;
    private int bid = 0;
    private int lon = 0;
    private int lat = 0;
    /**
     * signal is a byte with no range check, so setSignal stores whatever byte it is given.
     */
    private byte signal = 99;
    private short cellAge = 0;

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public int getLat() {
        return lat;
    }

    public int getNid() {
        return nid;
    }

    public void setSignal(byte signal) {
        this.signal = signal;
    }

    public int getMcc() {
        return mcc;
    }

    public byte getSignal() {
        return (signal);
    }

    public int getLon() {
        return lon;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public byte getType() {
        return 2;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getCellAge() {
        return (CryptoUtil.ShortUtils.toInt(cellAge));
    }

    /**
     * Values above MAX become MAX and values below MIN become MIN. These checks run before the
     * (short) cast, which keeps only the low 16 bits.
     */
    public void setCellAge(int cellAge) {
        // clamp into the allowed range before narrowing to short
        if (cellAge > SignalBounds.ClampBounds.MAX) {
            cellAge = SignalBounds.ClampBounds.MAX;
        }
        if (cellAge < SignalBounds.ClampBounds.MIN) {
            cellAge = SignalBounds.ClampBounds.MIN;
        }
        this.cellAge = (short) (cellAge);
    }

    public int getBid() {
        return bid;
    }

    public int getSid() {
        return sid;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderFactory.create("CdmaCell{");
        sb.append("mcc=").append(mcc);
        sb.append(", sid=").append(sid);
        sb.append(", nid=").append(nid);
        sb.append(", bid=").append(bid);
        sb.append(", lon=").append(lon);
        sb.append(", lat=").append(lat);
        sb.append(", signal=").append(signal);
        // Prints the stored short field directly rather than the value getCellAge derives through
        // CryptoUtil.ShortUtils.toInt.
        sb.append(", cellAge=").append(cellAge);
        sb.append('}');
        return sb.toString();
    }

}
