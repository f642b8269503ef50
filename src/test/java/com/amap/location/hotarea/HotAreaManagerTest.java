/*
 * Checks that HotAreaManager fetches the current city's grid from the configured base address and
 * then answers isInHotArea from it. The test builds a one-cell grid around (31.23, 121.47) for
 * city 310000 in the same text format HotAreaDecoderTest writes. It serves the grid from a
 * HotAreaServer, initializes the SDK with the server's address and sets the adcode before creating
 * the manager. It then polls until the fix reports as inside the hot area.
 */
package com.amap.location.hotarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.amap.location.networklocator.NetworkLocatorClientTest;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Base64;

import sdkinit.TestSdk;
import servers.HotAreaServer;

@RunWith(RobolectricTestRunner.class)
public class HotAreaManagerTest {
    private HotAreaServer server;

    @After
    public void tearDown() {
        // Stops the server started inside the test.
        server.stop();
    }

    @Test
    public void theCityGridIsFetchedFromTheHotAreaAddressAndAnswers() throws Exception {
        int x = GridMath.toGridX(121.47, 1000);
        int y = GridMath.toGridY(31.23, 1000);
        // The origin is placed 5 cells west and 3 cells south of the point, and 5003 is the one
        // listed id, matching the layout in HotAreaDecoderTest.
        String grid = "1000\n310000\n" + (x - 5) + "," + (y - 3) + "\n"
                + Base64.getEncoder().encodeToString(ByteBuffer.allocate(4).putInt(5003).array()) + "\n";
        server = new HotAreaServer().start(0, grid);
        TestSdk.init(server.baseAddress());
        // Set before the manager is built, so the city code 310000 is already in the header when
        // the manager runs.
        HeaderConfig.setAdCode("310000");
        HotAreaManager manager = new HotAreaManager(AmapContext.getWorkLooper());
        AmapLocation fix = new AmapLocation("gps", 0, -999);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(5);
        // The fix is timestamped with the SDK's platform clock.
        fix.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());

        // The served library's fence loader fetches the city's grid under FenceConfig's base address,
        // and the point then lies in the grid's one hot cell.
        NetworkLocatorClientTest.await(() -> manager.isInHotArea(fix));
        // The first request path embeds the city code 310000 taken from the header adcode.
        assertEquals("/collect-hot-grid/v1/310000/fence.blds", server.requests.get(0));
        fix.setLongitude(100.0);
        // Longitude 100.0 is far outside the one-cell grid. The grid is already loaded, so the
        // answer comes without further waiting.
        assertFalse(manager.isInHotArea(fix));
    }
}
