/*
 * A list of neighbor GSM cell entries whose toString wraps the list rendering in
 * "GsmNbCells{...}". The nested entry class has no state: its getters return constants (type 1,
 * and zero for lac, cellId, signal and cell age), and its toString is a fixed string, so every
 * element reports the same values.
 */
package app.cell;

import java.util.ArrayList;

import app.util.ShortUtils;

public class GsmNeighborCells extends ArrayList<GsmNeighborCells.GsmNeighborCell> {

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append("GsmNbCells{");
        result.append(super.toString());
        result.append("}");
        return result.toString();
    }

    public static class GsmNeighborCell {

        /**
         * 返回cellInfo的类型
         */
        public byte getType() {
            return 1;
        }

        public int getLac() {
            return 0;
        }

        public int getCellId() {
            return 0;
        }

        public byte getSignal() {
            return 0;
        }

        /**
         * Sends a zero short through ShortUtils.toUnsignedInt, the same conversion path that the
         * other short-backed getters use.
         */
        public int getCellAge() {
            return ShortUtils.toUnsignedInt((short) 0);
        }

        @Override
        public String toString() {
            return "GsmNbCell{lac=0, cellId=0, signal=0, cellAge=0}";
        }
    }
}
