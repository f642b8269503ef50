/*
 * Checks that CellCollector reports a snapshot of the current cells for a GPS fix, and reports
 * them again only after the device has moved far enough under the same main cell. The signals come
 * from feedSignals. The cell list is read once from the telephony side of the signal manager, so
 * every collect call sees the same cells and only the fix changes.
 */
package com.amap.location.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.amap.location.networklocator.NetworkLocatorClientTest;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class CellCollectorTest {

    /**
     * Builds a GPS fix at the given latitude and a fixed longitude, so only latitude changes
     * between calls.
     */
    private static AmapLocation fix(double lat) {
        AmapLocation fix = new AmapLocation("gps", 0, -999);
        fix.setLatitude(lat);
        fix.setLongitude(116.4);
        return fix;
    }

    @Test
    public void reportsTheCellsAgainOnlyWhenTheDeviceMoved() {
        NetworkLocatorClientTest.feedSignals(TestSdk.init());
        List<AmapCell> cells = AmapContext.getSignalManager().getTelephony().getCellList();
        CellCollector collector = new CellCollector();

        // The first fix yields a snapshot holding the one fed cell, with its main cell entered in
        // the history list.
        CellCollector.CellSnapshot first = collector.collect(fix(39.9), false, (byte) 4, "46000", cells);
        assertNotNull(first);
        assertEquals(1, first.cells.size());
        assertEquals(1, first.historyMainCellList.size());
        // Same main cell 50 m on: nothing new; 300 m on: reported.
        assertNull(collector.collect(fix(39.9005), false, (byte) 4, "46000", cells));
        assertNotNull(collector.collect(fix(39.9030), false, (byte) 4, "46000", cells));
    }
}
