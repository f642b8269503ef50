/*
 * Keeps a list of cells of mixed radio kinds, each element typed by HistoryCellInfo and told apart
 * by the byte radioType returns: 1 for HistoryCellGsm, 2 for HistoryCellCdma, 3 for
 * HistoryCellLte, 4 for HistoryCellWcdma and 5 for HistoryCellNr. HistoryCellLte and
 * HistoryCellWcdma reuse the GSM fields by inheritance and change only radioType, and
 * HistoryCellLte also changes its text form. Every element class clamps cellAge to
 * SignalBounds.ClampBounds before narrowing it to short, and widens it back with
 * CryptoUtil.ShortUtils.toInt. Because it is an ArrayList, the container accepts duplicates and
 * null elements and keeps insertion order.
 */
package app.cell;

import app.text.StringBuilderFactory;
import java.util.ArrayList;

public class HistoryCells extends ArrayList<HistoryCells.HistoryCellInfo> {
    @Override
    public String toString() {
        // The ArrayList text is appended after the prefix given to the factory. That text wraps
        // each element's toString in brackets and separates the elements with a comma and a space.
        StringBuilder sb = StringBuilderFactory.create("HistoryCells{}");
        sb.append(super.toString());
        return sb.toString();
    }

    /**
     * radioType is the only member, so a caller needs a cast to reach any cell fields.
     */
    public interface HistoryCellInfo {
        byte radioType();
    }

    public static class HistoryCellGsm implements HistoryCellInfo {
        /**
         * main defaults to false and changes only through setMain. The subclasses HistoryCellLte
         * and HistoryCellWcdma share these four fields.
         */
        private boolean main = false;
        private int lac = 0;
        private int cellId = 0;
        private short cellAge = 0;

        public int getCellId() {
            return cellId;
        }

        /**
         * Out-of-range values are pinned to MIN or MAX first, because the (short) cast alone would
         * keep only the low 16 bits.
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

        public void setLac(int lac) {
            this.lac = lac;
        }

        public boolean isMain() {
            return main;
        }

        @Override
        public byte radioType() {
            return 1;
        }

        public void setMain(boolean main) {
            this.main = main;
        }


        public int getLac() {
            return lac;
        }

        public int getCellAge() {
            return (CryptoUtil.ShortUtils.toInt(cellAge));
        }

        public void setCellId(int cellId) {
            this.cellId = cellId;
        }

        @Override
        public String toString() {
            StringBuilder sb = StringBuilderFactory.create("HistoryCellGsm{");
            sb.append("isMain=").append(main);
            sb.append(", lac=").append(lac);
            sb.append(", cellId=").append(cellId);
            sb.append(", cellAge=").append(cellAge);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Inherits all GSM fields and accessors. Only the reported code 3 and the text form differ.
     */
    public static class HistoryCellLte extends HistoryCellGsm {
        @Override
        public byte radioType() {
            return 3;
        }

        @Override
        public String toString() {
            // The result is the literal HistoryCellLte{} followed by the full HistoryCellGsm{...}
            // text from the parent.
            StringBuilder sb = StringBuilderFactory.create("HistoryCellLte{}");
            sb.append(super.toString());
            return sb.toString();
        }
    }

    /**
     * Overrides only radioType, so toString still prints with the HistoryCellGsm{ prefix.
     */
    public static class HistoryCellWcdma extends HistoryCellGsm {
        @Override
        public byte radioType() {
            return 4;
        }
    }

    public static class HistoryCellCdma implements HistoryCellInfo {
        private boolean main = false;
        private int sid = 0;
        private int nid = 0;
        private int bid = 0;
        private short cellAge = 0;

        public int getNid() {
            return nid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public boolean isMain() {
            return main;
        }

        public int getCellAge() {
            return (CryptoUtil.ShortUtils.toInt(cellAge));
        }

        public int getBid() {
            return bid;
        }

        @Override
        public byte radioType() {
            return 2;
        }

        public void setMain(boolean main) {
            this.main = main;
        }

        public int getSid() {
            return sid;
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

        @Override
        public String toString() {
            StringBuilder sb = StringBuilderFactory.create("HistoryCellCdma{");
            sb.append("isMain=").append(main);
            sb.append(", sid=").append(sid);
            sb.append(", nid=").append(nid);
            sb.append(", bid=").append(bid);
            // Appends the raw short field rather than the getCellAge result.
            sb.append(", cellAge=").append(cellAge);
            sb.append('}');
            return sb.toString();
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

    }

    /**
     * Defines no toString, so inside the list text it prints in Object's default
     * class-name-and-hash form.
     */
    public static class HistoryCellNr implements HistoryCellInfo {
        private boolean main = false;
        private int tac = 0;
        /**
         * nci is a long, unlike the int cell ids of the other element classes.
         */
        private long nci = 0;
        private short cellAge = 0;

        public long getNci() {
            return nci;
        }

        public int getTac() {
            return tac;
        }

        public void setTac(int tac) {
            this.tac = tac;
        }

        public void setMain(boolean main) {
            this.main = main;
        }

        @Override
        public byte radioType() {
            return 5;
        }

        public void setNci(long nci) {
            this.nci = nci;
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

        public boolean isMain() {
            return main;
        }
    }

}
