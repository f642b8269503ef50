/*
 * Round-trips a beacon list through its byte form, read back little-endian, and overwrites a MAC
 * address with another address's bytes.
 */
package bluetooth.beacon;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import wifi.MacAddress;

public class BeaconListTest {
    @Test
    public void aDashedUuidSurvivesTheByteRoundTrip() {
        BeaconList list = new BeaconList();
        BeaconList.Beacon beacon = new BeaconList.Beacon();
        beacon.setUuid("fda50693-a4e2-4fb1-afcf-c6eb07647825");
        beacon.setMajor(10001);
        list.add(beacon);

        BeaconList read = BeaconList.parse(ByteBuffer.wrap(list.toBytes()).order(ByteOrder.LITTLE_ENDIAN));
        // The dashes are gone after the round trip: the UUID comes back as 32 bare hex digits.
        assertEquals("fda50693a4e24fb1afcfc6eb07647825", read.get(0).getUuid());
        assertEquals(10001, read.get(0).getMajor());
    }

    @Test
    public void aMacReadOverAnotherShowsTheNewAddress() {
        MacAddress mac = new MacAddress("aa:bb:cc:dd:ee:ff");
        assertEquals("aa:bb:cc:dd:ee:ff", mac.toString());
        // readFrom replaces the address already held rather than keeping the first one.
        mac.readFrom(ByteBuffer.wrap(new MacAddress("11:22:33:44:55:66").getBytes()));
        assertEquals("11:22:33:44:55:66", mac.toString());
    }
}
