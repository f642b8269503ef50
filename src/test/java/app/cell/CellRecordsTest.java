/*
 * Checks the unsigned 16-bit fields of the cell record classes, the type code and main flag of
 * entries in a CellInfoList, and the radio type of each HistoryCells entry. Setters clamp
 * out-of-range input into 0..65535 instead of wrapping it.
 */
package app.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The cell records keep age, pci, rsrp and rsrq as unsigned 16-bit values. */
public class CellRecordsTest {
    @Test
    public void unsignedFieldsClampAndReadBack() {
        GsmCell gsm = new GsmCell();
        gsm.setCellAge(40000);
        assertEquals(40000, gsm.getCellAge());
        // 70000 is clamped to 65535 rather than wrapped to 70000 - 65536 = 4464.
        gsm.setCellAge(70000);
        assertEquals(65535, gsm.getCellAge());
        // Negative input clamps to 0.
        gsm.setCellAge(-5);
        assertEquals(0, gsm.getCellAge());

        WcdmaCell wcdma = new WcdmaCell();
        wcdma.setPci(511);
        assertEquals(511, wcdma.getPci());
        wcdma.setPci(100000);
        assertEquals(65535, wcdma.getPci());

        CellInfoLte lte = new CellInfoLte();
        // Before any set, rsrq reads as Short.MAX_VALUE.
        assertEquals(Short.MAX_VALUE, lte.getRsrq());
        // 50000 is above Short.MAX_VALUE yet reads back whole, so the field is held unsigned.
        lte.setRsrp(50000);
        lte.setRsrq(-3);
        assertEquals(50000, lte.getRsrp());
        assertEquals(0, lte.getRsrq());

        CellInfoGsm cellInfoGsm = new CellInfoGsm();
        cellInfoGsm.setRssi(70000);
        assertEquals(65535, cellInfoGsm.getRssi());
    }

    @Test
    public void typedListEntriesReportTheirTypeAndMainFlag() {
        // This entry is cast to CdmaCell below and reports type 2; setMain2(true) is what isMain
        // reads back.
        CellInfoList.NewApiCellGsmFlagged cdma = new CellInfoList.NewApiCellGsmFlagged();
        cdma.setMain2(true);
        cdma.setSid(13824);
        CellInfoList.NewApiCellLteBase lte = new CellInfoList.NewApiCellLteBase();
        CellInfoList list = new CellInfoList();
        list.add(cdma);
        list.add(lte);
        assertEquals(2, list.get(0).getType());
        assertTrue(list.get(0).isMain());
        assertEquals(13824, ((CdmaCell) list.get(0)).getSid());
        // An entry with nothing set reports type 5 and isMain false.
        assertEquals(5, list.get(1).getType());
        assertFalse(list.get(1).isMain());
    }

    @Test
    public void historyCellsCarryTheirRadioType() {
        HistoryCells cells = new HistoryCells();
        cells.add(new HistoryCells.HistoryCellGsm());
        cells.add(new HistoryCells.HistoryCellCdma());
        cells.add(new HistoryCells.HistoryCellLte());
        cells.add(new HistoryCells.HistoryCellWcdma());
        HistoryCells.HistoryCellNr nr = new HistoryCells.HistoryCellNr();
        // 68719476735 is 2^36 - 1, beyond int range, so nci is held as a long.
        nr.setNci(68719476735L);
        // 65536 clamps to 65535, as in the other records.
        nr.setCellAge(65536);
        cells.add(nr);
        // GSM, CDMA, LTE, WCDMA and NR, added in that order, report radio types 1 to 5.
        for (int i = 0; i < cells.size(); i++) {
            assertEquals(i + 1, cells.get(i).radioType());
        }
        assertEquals(68719476735L, nr.getNci());
        assertEquals(65535, nr.getCellAge());
        // toString puts the list's own braces first, then each element's toString.
        assertTrue(cells.toString().startsWith("HistoryCells{}[HistoryCellGsm{isMain=false"));
    }
}
