/*
 * Checks HotAreaDecoder, which keeps one loaded city grid in static state and answers whether a
 * coordinate falls in one of its listed cells. grid() writes the text format the decoder reads:
 * the cell size, the city code, the origin "x,y" in grid units, and then the Base64 of the cell
 * ids as 4-byte big-endian ints. Each test loads its own grid first, because a load replaces what
 * an earlier test left.
 */
package com.amap.location.hotarea;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class HotAreaDecoderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File grid(String city, int cellSize, int originX, int originY, int... cells) throws Exception {
        // ByteBuffer defaults to big-endian, so each id is written most significant byte first.
        ByteBuffer ids = ByteBuffer.allocate(cells.length * 4);
        for (int cell : cells) {
            ids.putInt(cell);
        }
        File file = folder.newFile();
        String text = cellSize + "\n" + city + "\n" + originX + "," + originY + "\n"
                + Base64.getEncoder().encodeToString(ids.array()) + "\n";
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void decodesAGridAndSaysWhetherAPointLiesInIt() throws Exception {
        // Grid coordinates of the test point for a cell size of 1000, computed with the same
        // GridMath the decoder uses.
        int x = GridMath.toGridX(116.40, 1000);
        int y = GridMath.toGridY(39.90, 1000);
        // The origin sits 5 cells west and 3 cells south of the point, and 5003 is the one id the
        // test lists for the point's cell. load returns true when the file is accepted.
        assertTrue(HotAreaDecoder.load(grid("110000", 1000, x - 5, y - 3, 5003)));

        assertTrue(HotAreaDecoder.contains("110000", 116.40, 39.90));
        // The same city and latitude, but 0.2 degrees further east, falls outside the single
        // listed cell.
        assertFalse(HotAreaDecoder.contains("110000", 116.60, 39.90));
        // A city code other than the loaded 110000 answers false even for a point inside the grid.
        assertFalse(HotAreaDecoder.contains("310000", 116.40, 39.90));
        assertFalse(HotAreaDecoder.contains("110000", 100.0, 20.0));
    }

    @Test
    public void aBadFileKeepsTheGridLoadedBefore() throws Exception {
        int x = GridMath.toGridX(116.40, 1000);
        int y = GridMath.toGridY(39.90, 1000);
        assertTrue(HotAreaDecoder.load(grid("110000", 1000, x, y, 0, 1)));
        File bad = folder.newFile();
        // Same city, but with a cell size of 0 and a payload unlike the one grid() writes.
        Files.write(bad.toPath(), "0\n110000\n1,2\nAAAA\n".getBytes(StandardCharsets.UTF_8));

        assertFalse(HotAreaDecoder.load(bad));
        // The failed load leaves the grid from the first load in place, so isLoaded stays true and
        // lookups keep working.
        assertTrue(HotAreaDecoder.isLoaded());
        assertTrue(HotAreaDecoder.contains("110000", 116.40, 39.905));
    }

    @Test
    public void aPointInTheFirstCellOfTheWindowIsFound() throws Exception {
        int x = GridMath.toGridX(116.40, 1000);
        int y = GridMath.toGridY(39.90, 1000);
        // The origin equals the point's own grid coordinates, and id 0 is listed, so the point
        // lies in the window's very first cell.
        assertTrue(HotAreaDecoder.load(grid("110000", 1000, x, y, 0)));

        assertTrue(HotAreaDecoder.contains("110000", 116.40, 39.90));
    }
}
