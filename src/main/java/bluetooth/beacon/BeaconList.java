/*
 * Holds a list of beacon records and converts it to and from a compact binary form: a 16-bit count
 * followed by each beacon's fields in a fixed order. The list's readFrom reads the count and then
 * calls Beacon.readFrom once per entry, and writeTo mirrors that. toBytes sizes a buffer from
 * getByteSize, switches it to little-endian and fills it through writeTo. parse wraps readFrom and
 * turns an empty result into null.
 */
package bluetooth.beacon;

import wifi.MacAddress;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

public class BeaconList extends ArrayList<BeaconList.Beacon> {


    /**
     * Only mac, uuid, major, minor, rssi, power and accuracy are serialized; name, type, connect
     * and the two device types live only in memory and keep their defaults after readFrom.
     */
    public static class Beacon {
        private MacAddress mac = new MacAddress();
        /**
         * Thirty-two zero characters, so an unset uuid still takes the 32 bytes that readFrom
         * expects back.
         */
        private String uuid = "00000000000000000000000000000000";
        private int major = 0;
        private int minor = 0;
        private byte rssi = 0;
        private int power = 0;
        private int accuracy = 0;
        private String name;
        private int type;
        private int connect;

        private int mainDeviceType;
        private int subDeviceType;


        public String getUuid() {
            return this.uuid;
        }

        public void setMainDeviceType(int i) {
            this.mainDeviceType = i;
        }

        public int getMajor() {
            return this.major;
        }

        public void setPower(int i) {
            this.power = i;
        }

        public void setSubDeviceType(int i) {
            this.subDeviceType = i;
        }

        public void setMac(MacAddress address) {
            this.mac = address;
        }

        public MacAddress getMac() {
            return this.mac;
        }

        public void setMajor(int i) {
            this.major = i;
        }

        public void setType(int i) {
            this.type = i;
        }

        /**
         * Reads fields in exactly the order writeTo writes them, using the buffer's own byte
         * order. The uuid is taken as a fixed 32 raw bytes decoded as UTF-8, so changing the field
         * order or the uuid width on one side breaks parsing on the other.
         */
        public void readFrom(ByteBuffer byteBuffer) {
            this.mac.readFrom(byteBuffer);
            byte[] bytes = new byte[32];
            byteBuffer.get(bytes, 0, 32);
            this.uuid = new String(bytes, Charset.forName("UTF-8"));
            this.major = byteBuffer.getInt();
            this.minor = byteBuffer.getInt();
            this.rssi = byteBuffer.get();
            this.power = byteBuffer.getInt();
            this.accuracy = byteBuffer.getInt();
        }

        public int getAccuracy() {
            return this.accuracy;
        }

        public int getSubDeviceType() {
            return this.subDeviceType;
        }

        public void setName(String str) {
            this.name = str;
        }




        public int getPower() {
            return this.power;
        }

        public int getType() {
            return this.type;
        }

        public void setRssi(byte b) {
            this.rssi = b;
        }

        /**
         * The uuid's UTF-8 bytes go out with no length prefix; readFrom reads exactly 32 bytes
         * back, the length that the default value and setUuid's check give.
         */
        public void writeTo(ByteBuffer byteBuffer) {
            this.mac.writeTo(byteBuffer);
            byteBuffer.put(this.uuid.getBytes(Charset.forName("UTF-8")));
            byteBuffer.putInt(this.major);
            byteBuffer.putInt(this.minor);
            byteBuffer.put(this.rssi);
            byteBuffer.putInt(this.power);
            byteBuffer.putInt(this.accuracy);
        }

        public void setConnect(int i) {
            this.connect = i;
        }

        public int getMainDeviceType() {
            return this.mainDeviceType;
        }

        public int getConnect() {
            return this.connect;
        }

        // mac + uuid + major + minor + rssi + power + accuracy
        public int getByteSize() {
            // With a 32-byte uuid this is the MAC's byte count plus 32 + 17; for example, if
            // getByteCount returned 6 the result would be 55.
            return ((((((this.mac.getByteCount() + this.uuid.getBytes(Charset.forName("UTF-8")).length) + 4) + 4) + 1) + 4) + 4);
        }

        public void setMinor(int i) {
            this.minor = i;
        }

        @Override
        public String toString() {
            return "Bluetooth{" +
                    "mac=" + this.mac +
                    ", uuid='" + this.uuid + '\'' +
                    ", major=" + this.major +
                    ", minor=" + this.minor +
                    ", rssi=" + this.rssi +
                    ", power=" + this.power +
                    ", accuracy=" + this.accuracy +
                    ", name='" + this.name + '\'' +
                    ", type=" + this.type +
                    ", connect=" + this.connect +
                    ", mainDeviceType=" + this.mainDeviceType +
                    ", subDeviceType=" + this.subDeviceType +
                    '}';
        }

        public String getName() {
            return this.name;
        }


        public byte getRssi() {
            return this.rssi;
        }

        public void setUuid(String str) {
            // Strings whose UTF-8 length with dashes removed is not 32 are ignored. The stored
            // value has its dashes removed.
            if (str.replaceAll("-", "").getBytes(Charset.forName("UTF-8")).length == 32) {
                this.uuid = str.replaceAll("-", "");
            }
        }

        public int getMinor() {
            return this.minor;
        }
    }

    /**
     * Returns null rather than an empty list when the count prefix is zero or negative, so callers
     * must check for null.
     */
    public static BeaconList parse(ByteBuffer byteBuffer) {
        BeaconList aFWifiScanResults = new BeaconList();
        aFWifiScanResults.readFrom(byteBuffer);
        return aFWifiScanResults.size() == 0 ? null : aFWifiScanResults;
    }

    // 2 bytes for the count prefix plus each entry
    public int getByteSize() {
        Iterator it = iterator();
        int size = 2;
        while (it.hasNext()) {
            size += ((Beacon) it.next()).getByteSize();
        }
        return size;
    }

    /**
     * clear() runs first so a reused list holds only the newly decoded entries. The count is a
     * signed short: a prefix of 3 reads three beacons back to back, while a negative prefix reads
     * none.
     */
    public void readFrom(ByteBuffer byteBuffer) {
        clear();
        short s = byteBuffer.getShort();
        for (int i = 0; i < s; i++) {
            Beacon afWifiScan = new Beacon();
            afWifiScan.readFrom(byteBuffer);
            add(afWifiScan);
        }
    }

    public byte[] toBytes() {
        // The buffer is sized exactly from getByteSize, so getByteSize and writeTo must count the
        // same bytes. Little-endian is set before writing so the count and integer fields go out
        // low byte first.
        ByteBuffer allocate = ByteBuffer.allocate(getByteSize());
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        writeTo(allocate);
        return allocate.array();
    }

    @Override
    public String toString() {
        // modCount is the structural-change counter inherited from AbstractList.
        return "Bluetooths{" +
                super.toString() +
                "modCount=" + this.modCount + '}';
    }

    public void writeTo(ByteBuffer byteBuffer) {
        // The size is cast to short to match the getShort read in readFrom.
        byteBuffer.putShort((short) size());
        Iterator it = iterator();
        while (it.hasNext()) {
            ((Beacon) it.next()).writeTo(byteBuffer);
        }
    }
}
