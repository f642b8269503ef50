/*
 * An ArrayList of CellInfo entries, where each nested class extends a cell record type and adds a
 * main flag that isMain reads. Every getType override delegates to its superclass, so the type
 * byte comes from the underlying record, e.g. 3 for CellInfoGsm and 5 for CellInfoLte. toString
 * wraps the list's own rendering in "NewApiCells{...}", so each element's toString appears inside.
 */
package app.cell;

import java.util.ArrayList;

import app.limits.ShortLimits;
import app.util.ShortUtils;

/**
 * 基站信息列表
 */
public class CellInfoList extends ArrayList<CellInfoList.CellInfo> {


    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append("NewApiCells{");
        result.append(super.toString());
        result.append("}");
        return result.toString();
    }

    /**
     * Common view over the nested cell classes, giving a type byte and whether the entry is marked
     * as main; the list accepts any implementation.
     */
    public interface CellInfo {
        /**
         * 获取基站类别
         *
         * @return 基站类别
         */
        byte getType();

        boolean isMain();
    }

    /**
     * GSM entry with CellInfoGsm's fields plus a main flag that stays false until setMain runs.
     */
    public static class NewApiCellGsm extends CellInfoGsm implements CellInfo {

        private boolean main = false;

        @Override
        public boolean isMain() {
            return main;
        }

        public void setMain(boolean main) {
            this.main = main;
        }

        @Override
        public byte getType() {
            return super.getType();
        }
    }

    /**
     * Adds its own rsrq, snr and rsrp fields. Only rsrq is clamped to ShortLimits.MIN..MAX and
     * stored as short; rsrp and snr are kept as given.
     */
    public static class NewApiCellLte extends GsmCell implements CellInfo {

        private boolean main = false;

        private short rsrq = Short.MAX_VALUE;

        private int snr = Integer.MAX_VALUE;

        private int rsrp = Integer.MAX_VALUE;

        public void setRsrp(int rsrp) {
            this.rsrp = rsrp;
        }

        public void setRsrq(int rsrq) {
            Integer max = ShortLimits.MAX;
            if (rsrq > max.intValue()) {
                rsrq = max;
            }
            Integer min = ShortLimits.MIN;
            this.rsrq = (short) (rsrq < min.intValue() ? min.intValue() : rsrq);
        }

        public void setSnr(int snr) {
            this.snr = snr;
        }

        public int getRsrp() {
            return rsrp;
        }

        public void setMain(boolean main) {
            this.main = main;
        }

        /**
         * Passes the clamped short through ShortUtils.toUnsignedInt, the same way
         * CellInfoLte.getRsrq reads its value.
         */
        public int getRsrq() {
            return ShortUtils.toUnsignedInt(rsrq);
        }

        public int getSnr() {
            return snr;
        }

        @Override
        public boolean isMain() {
            return main;
        }

        @Override
        public byte getType() {
            return super.getType();
        }
    }

    /**
     * Unlike its siblings, this class keeps its flag in main2 with the setter setMain2, and isMain
     * reads main2, so calling code must use setMain2 to mark this entry.
     */
    public static class NewApiCellGsmFlagged extends CdmaCell implements CellInfo {
        private boolean main2 = false;

        @Override
        public boolean isMain() {
            return main2;
        }

        public void setMain2(boolean isMain) {
            this.main2 = isMain;
        }

        @Override
        public byte getType() {
            return super.getType();
        }
    }

    public static class NewApiCellWcdma extends WcdmaCell implements CellInfo {

        private boolean main = false;

        @Override
        public boolean isMain() {
            return main;
        }

        public void setMain(boolean main) {
            this.main = main;
        }

        @Override
        public byte getType() {
            return super.getType();
        }

        /**
         * Appends isMain directly after the superclass text with no separator, e.g. the superclass
         * text followed by isMain=true}.
         */
        @Override
        public String toString() {
            return "NewApiCellWcdma{"
                    + super.toString()
                    + "isMain=" + main
                    + '}';
        }
    }

    /**
     * LTE entry built on CellInfoLte, so getType yields 5.
     */
    public static class NewApiCellLteBase extends CellInfoLte implements CellInfo {
        private boolean main = false;

        @Override
        public boolean isMain() {
            return main;
        }

        public void setMain(boolean isMain) {
            this.main = isMain;
        }

        @Override
        public byte getType() {
            return super.getType();
        }
    }
}
