/*
 * Holds one GSM cell reading as mutable fields with getters and setters, and reports type code 1,
 * matching HistoryCells.HistoryCellGsm.radioType. setCellAge is the only setter that alters its
 * input: it clamps to SignalBounds.ClampBounds and narrows to short, while getCellAge widens the
 * value again through CryptoUtil.ShortUtils.toInt.
 */
package app.cell;

import app.text.StringBuilderFactory;

public class GsmCell {
    /**
     * mcc and mnc start at 65535, and lac and cellId start at 0. They keep these values, and
     * toString prints them, until their setters run.
     */
    private int mcc = 65535;
    private int mnc = 65535;
    private int lac = 0;
    private int cellId = 0;
    /**
     * Unlike cellAge, the byte signal is stored unchecked.
     */
    private byte signal = 99;
    private short cellAge = 0;

    public void setLac(int lac) {
        this.lac = lac;
    }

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

    public int getCellAge() {
        return (CryptoUtil.ShortUtils.toInt(cellAge));
    }

    public int getLac() {
        return lac;
    }

    public void setSignal(byte signal) {
        this.signal = signal;
    }

    public int getMnc() {
        return mnc;
    }

    public byte getSignal() {
        return (signal);
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public byte getType() {
        return 1;
    }

    public int getMcc() {
        return mcc;
    }

    public int getCellId() {
        return cellId;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderFactory.create("GsmCell{");
        sb.append("mcc=").append(mcc);
        sb.append(", mnc=").append(mnc);
        sb.append(", lac=").append(lac);
        sb.append(", cellId=").append(cellId);
        sb.append(", signal=").append(signal);
        // Appends the raw short field, not the getCellAge result.
        sb.append(", cellAge=").append(cellAge);
        sb.append('}');
        return sb.toString();
    }
}
