/*
 * Holds one WCDMA cell reading as mutable fields and reports type code 4, the same value
 * HistoryCells.HistoryCellWcdma.radioType returns. Two int inputs, cellAge and pci, are clamped to
 * SignalBounds.ClampBounds and stored as shorts, and their getters widen them with
 * CryptoUtil.ShortUtils.toInt. Every other setter stores its argument as given.
 */
package app.cell;

import app.text.StringBuilderFactory;

public class WcdmaCell {
    private int mcc = 65535;
    private int mnc = 65535;
    private int lac = 0;
    private int cellId = 0;
    private byte signal = 99;
    private short cellAge = 0;
    /**
     * 32767 is Short.MAX_VALUE, the largest value this short can hold. arfcn and timingAdvance
     * likewise start at Integer.MAX_VALUE.
     */
    private short pci = 32767;
    private int arfcn = Integer.MAX_VALUE;
    private int timingAdvance = Integer.MAX_VALUE;

    public int getLac() {
        return lac;
    }

    public byte getSignal() {
        return (signal);
    }

    /**
     * pci shares the cellAge bounds: values beyond MAX or MIN are pinned to that bound before the
     * (short) cast, which keeps only the low 16 bits.
     */
    public void setPci(int pci) {
        // clamp into the allowed range before narrowing to short
        if (pci > SignalBounds.ClampBounds.MAX) {
            pci = SignalBounds.ClampBounds.MAX;
        }
        if (pci < SignalBounds.ClampBounds.MIN) {
            pci = SignalBounds.ClampBounds.MIN;
        }
        this.pci = (short) (pci);
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setSignal(byte signal) {
        this.signal = signal;
    }

    public int getMcc() {
        return mcc;
    }

    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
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

    public int getCellId() {
        return cellId;
    }

    public int getTimingAdvance() {
        return (timingAdvance);
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public byte getType() {
        return 4;
    }

    public int getMnc() {
        return mnc;
    }

    public int getArfcn() {
        return (arfcn);
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    /**
     * Widens the stored short through the same helper that getCellAge uses.
     */
    public int getPci() {
        return (CryptoUtil.ShortUtils.toInt(pci));
    }

    public int getCellAge() {
        return (CryptoUtil.ShortUtils.toInt(cellAge));
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderFactory.create("WcdmaCell{");
        sb.append("mcc=").append(mcc);
        sb.append(", mnc=").append(mnc);
        sb.append(", lac=").append(lac);
        sb.append(", cellId=").append(cellId);
        sb.append(", signal=").append(signal);
        // cellAge here and pci below are appended as raw short fields, not through their getters.
        sb.append(", cellAge=").append(cellAge);
        sb.append(", pci=").append(pci);
        sb.append(", arfcn=").append(arfcn);
        sb.append(", timingAdvance=").append(timingAdvance);
        sb.append('}');
        return sb.toString();
    }
}
