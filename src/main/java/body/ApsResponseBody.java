/*
 * Holds an APS request body as public fields in nested record classes and moves it through
 * ByteWriter and ByteReader. writeTo and readFrom must stay mirror images: a field added, dropped
 * or moved in one has to change at the same spot in the other, or every later field is read
 * misaligned. Cell lists go through writeCells and readCells for both the top level and
 * LocationInfo.cellHistory, and position lists through writePositions and readPositions for both
 * GPS lists. readFrom fills this object in place and returns it.
 */
package body;

import java.util.ArrayList;
import java.util.List;

import status.ConnectionStatus;

/**
 * Body of an APS v5.6 request as ApsV56Codec fills it. writeTo and readFrom move it to and from
 * bytes in field order: a sub-record and a list are each preceded by a presence byte or an
 * unsigned 16-bit count (0xFFFF for null), so null and empty read back as they were written.
 */
public class ApsResponseBody {
    /**
     * 65535 is reserved for null, so a nullable list of exactly that many entries would read back
     * as null.
     */
    private static final int NULL_COUNT = 0xFFFF;

    public BaseInfo baseInfo;
    /**
     * cells and wifis are final and never null; readFrom clears and refills them instead of
     * replacing them.
     */
    public final List<CellRecord> cells = new ArrayList<CellRecord>();
    public final List<WifiEntry> wifis = new ArrayList<WifiEntry>();
    /**
     * beacons, unlike wifis, may be null, and that null survives a write and a read.
     */
    public List<BeaconEntry> beacons;
    public LocationInfo locationInfo;
    public LocatorInfo locator;
    public CommonInfo commonInfo;
    public byte[] rawData;

    /**
     * BaseInfo fields go out in declaration order, the shorts included, and are read back as the
     * same signed shorts.
     */
    public static class BaseInfo {
        public byte netType;
        public byte locationMode;
        public byte dataType;
        public String license;
        public String key;
        public String source;
        public String adiu;
        public int longitude;
        public int latitude;
        public short mcc;
        public short sid;
        public short nid;
        public short bid;
        public short requestId;
        public String carrier;
    }

    public static class CellRecord {
        public int mcc;
        public int mnc;
        public long cellId;
        public int lac;
        public int signal;
        public int cellAge;
        public int rsrp;
        public int rsrq;
        public int extra;
        public byte typeFlags;
        /**
         * Optional: writeCells puts a presence byte before it, and its five ints follow only when
         * it is set.
         */
        public CdmaExtra cdmaExtra;
    }

    public static class CdmaExtra {
        public int sid;
        public int nid;
        public int bid;
        public int rssi;
        public int signal;
    }

    public static class WifiEntry {
        public long mac;
        public byte rssi;
        public String ssid;
        public int age;
        public short freq;
        public int flags;
    }

    public static class BeaconEntry {
        public String mac;
        public byte[] uuid;
        public int major;
        public int minor;
        public byte rssi;
        public int power;
        public int accuracy;
        public String name;
        public int type;
        public int connect;
        public int mainDeviceType;
        public int subDeviceType;
    }

    public static class PositionEntry {
        public int longitude;
        public int latitude;
        public int elevationCode;
        public short type;
        public int extra;
    }

    public static class LocationInfo {
        public byte sid;
        public byte[] gpsListenerId;
        public byte[] payload;
        /**
         * Unlike the final top-level cells, this list may be null, and a null comes back as null.
         */
        public List<CellRecord> cellHistory;
        public List<PositionEntry> gpsEntries;
        public List<PositionEntry> gnssHistory;
    }

    public static class LocatorInfo {
        public int code;
        public int radius;
        public String address;
        public long timestamp;
    }

    public static class CommonInfo {
        public String model;
        public String os;
        public String appName;
        public String imei;
        public String imsi;
        public String mac;
        public String sdkVersion;
        public String colVersion;
        public String utdId;
        public String sn;
        public String oaid;
        public String networkOperator;
        /**
         * Stored as its ordinal, so reordering the ConnectionStatus constants changes what
         * existing bytes mean.
         */
        public ConnectionStatus status;
    }

    public void writeTo(ByteWriter out) {
        // Each optional record starts with a presence byte, 0 when null and 1 otherwise; readFrom
        // treats any non-zero byte as present.
        out.putByte(baseInfo == null ? 0 : 1);
        if (baseInfo != null) {
            BaseInfo b = baseInfo;
            out.putByte(b.netType);
            out.putByte(b.locationMode);
            out.putByte(b.dataType);
            out.putString(b.license);
            out.putString(b.key);
            out.putString(b.source);
            out.putString(b.adiu);
            out.putInt(b.longitude);
            out.putInt(b.latitude);
            out.putShort(b.mcc);
            out.putShort(b.sid);
            out.putShort(b.nid);
            out.putShort(b.bid);
            out.putShort(b.requestId);
            out.putString(b.carrier);
        }
        // cells is never null, so its count is always the real size.
        writeCells(out, cells);
        // wifis gets a bare count with no null marker, and readFrom reads any count, 65535
        // included, as that many entries.
        out.putShort(wifis.size());
        for (WifiEntry w : wifis) {
            out.putLong(w.mac);
            out.putByte(w.rssi);
            out.putString(w.ssid);
            out.putInt(w.age);
            out.putShort(w.freq);
            out.putInt(w.flags);
        }
        // A null list writes 0xFFFF and nothing else; an empty one writes 0.
        out.putShort(beacons == null ? NULL_COUNT : beacons.size());
        if (beacons != null) {
            for (BeaconEntry e : beacons) {
                out.putString(e.mac);
                out.putBytes(e.uuid);
                out.putInt(e.major);
                out.putInt(e.minor);
                out.putByte(e.rssi);
                out.putInt(e.power);
                out.putInt(e.accuracy);
                out.putString(e.name);
                out.putInt(e.type);
                out.putInt(e.connect);
                out.putInt(e.mainDeviceType);
                out.putInt(e.subDeviceType);
            }
        }
        out.putByte(locationInfo == null ? 0 : 1);
        if (locationInfo != null) {
            // LocationInfo order: the sid byte, the two byte arrays, then three counted lists, all
            // read back in the same order.
            out.putByte(locationInfo.sid);
            out.putBytes(locationInfo.gpsListenerId);
            out.putBytes(locationInfo.payload);
            writeCells(out, locationInfo.cellHistory);
            writePositions(out, locationInfo.gpsEntries);
            writePositions(out, locationInfo.gnssHistory);
        }
        out.putByte(locator == null ? 0 : 1);
        if (locator != null) {
            out.putInt(locator.code);
            out.putInt(locator.radius);
            out.putString(locator.address);
            out.putLong(locator.timestamp);
        }
        out.putByte(commonInfo == null ? 0 : 1);
        if (commonInfo != null) {
            CommonInfo c = commonInfo;
            // The array only shortens twelve putString calls; its order is the wire order, and
            // readFrom repeats it field by field.
            for (String s : new String[]{c.model, c.os, c.appName, c.imei, c.imsi, c.mac, c.sdkVersion, c.colVersion, c.utdId, c.sn, c.oaid, c.networkOperator}) {
                out.putString(s);
            }
            // null writes -1 and any other status its ordinal, e.g. 2 for the third constant;
            // readFrom maps the byte back by index.
            out.putByte(c.status == null ? -1 : c.status.ordinal());
        }
        out.putBytes(rawData);
    }

    /**
     * baseInfo, locationInfo, locator and commonInfo are assigned only when their presence byte is
     * non-zero; otherwise each keeps whatever it held before the call, while cells, wifis and
     * beacons are always replaced.
     */
    public ApsResponseBody readFrom(ByteReader in) {
        if (in.getByte() != 0) {
            BaseInfo b = new BaseInfo();
            b.netType = in.getByte();
            b.locationMode = in.getByte();
            b.dataType = in.getByte();
            b.license = in.getString();
            b.key = in.getString();
            b.source = in.getString();
            b.adiu = in.getString();
            b.longitude = in.getInt();
            b.latitude = in.getInt();
            b.mcc = in.getShort();
            b.sid = in.getShort();
            b.nid = in.getShort();
            b.bid = in.getShort();
            b.requestId = in.getShort();
            b.carrier = in.getString();
            baseInfo = b;
        }
        // Cleared first because the list is final and reused; without it, a second read would
        // append to the first.
        cells.clear();
        cells.addAll(readCells(in));
        wifis.clear();
        // The & 0xFFFF undoes the sign of the short: a count of 40000 arrives as -25536 and
        // becomes 40000 again.
        for (int i = in.getShort() & 0xFFFF; i > 0; i--) {
            WifiEntry w = new WifiEntry();
            w.mac = in.getLong();
            w.rssi = in.getByte();
            w.ssid = in.getString();
            w.age = in.getInt();
            w.freq = in.getShort();
            w.flags = in.getInt();
            wifis.add(w);
        }
        int beaconCount = in.getShort() & 0xFFFF;
        // Only NULL_COUNT restores null; any other count, 0 included, gives a list, keeping null
        // and empty apart.
        beacons = beaconCount == NULL_COUNT ? null : new ArrayList<BeaconEntry>();
        // For null the bound is 0, so no entries are read.
        for (int i = beacons == null ? 0 : beaconCount; i > 0; i--) {
            BeaconEntry e = new BeaconEntry();
            e.mac = in.getString();
            e.uuid = in.getBytes();
            e.major = in.getInt();
            e.minor = in.getInt();
            e.rssi = in.getByte();
            e.power = in.getInt();
            e.accuracy = in.getInt();
            e.name = in.getString();
            e.type = in.getInt();
            e.connect = in.getInt();
            e.mainDeviceType = in.getInt();
            e.subDeviceType = in.getInt();
            beacons.add(e);
        }
        if (in.getByte() != 0) {
            LocationInfo l = new LocationInfo();
            l.sid = in.getByte();
            l.gpsListenerId = in.getBytes();
            l.payload = in.getBytes();
            l.cellHistory = readCells(in);
            l.gpsEntries = readPositions(in);
            l.gnssHistory = readPositions(in);
            locationInfo = l;
        }
        if (in.getByte() != 0) {
            LocatorInfo l = new LocatorInfo();
            l.code = in.getInt();
            l.radius = in.getInt();
            l.address = in.getString();
            l.timestamp = in.getLong();
            locator = l;
        }
        if (in.getByte() != 0) {
            CommonInfo c = new CommonInfo();
            c.model = in.getString();
            c.os = in.getString();
            c.appName = in.getString();
            c.imei = in.getString();
            c.imsi = in.getString();
            c.mac = in.getString();
            c.sdkVersion = in.getString();
            c.colVersion = in.getString();
            c.utdId = in.getString();
            c.sn = in.getString();
            c.oaid = in.getString();
            c.networkOperator = in.getString();
            byte status = in.getByte();
            // -1, or any negative byte, gives null, and 0 gives the first constant; a byte not
            // below the constant count throws ArrayIndexOutOfBoundsException.
            c.status = status < 0 ? null : ConnectionStatus.values()[status];
            commonInfo = c;
        }
        // rawData is read last, matching its place at the end of writeTo.
        rawData = in.getBytes();
        return this;
    }

    /**
     * Each record goes out as mcc, mnc, the long cellId, six more ints, the type byte, then a
     * presence byte and, if set, five CdmaExtra ints.
     */
    private static void writeCells(ByteWriter out, List<CellRecord> list) {
        out.putShort(list == null ? NULL_COUNT : list.size());
        // Returns right after the marker so no entries follow it, matching readCells.
        if (list == null) {
            return;
        }
        for (CellRecord c : list) {
            out.putInt(c.mcc);
            out.putInt(c.mnc);
            out.putLong(c.cellId);
            out.putInt(c.lac);
            out.putInt(c.signal);
            out.putInt(c.cellAge);
            out.putInt(c.rsrp);
            out.putInt(c.rsrq);
            out.putInt(c.extra);
            out.putByte(c.typeFlags);
            out.putByte(c.cdmaExtra == null ? 0 : 1);
            if (c.cdmaExtra != null) {
                out.putInt(c.cdmaExtra.sid);
                out.putInt(c.cdmaExtra.nid);
                out.putInt(c.cdmaExtra.bid);
                out.putInt(c.cdmaExtra.rssi);
                out.putInt(c.cdmaExtra.signal);
            }
        }
    }

    /**
     * Returns null for NULL_COUNT and an empty list for 0, so the caller gets back what writeCells
     * was given.
     */
    private static List<CellRecord> readCells(ByteReader in) {
        int count = in.getShort() & 0xFFFF;
        if (count == NULL_COUNT) {
            return null;
        }
        List<CellRecord> list = new ArrayList<CellRecord>();
        for (int i = 0; i < count; i++) {
            CellRecord c = new CellRecord();
            c.mcc = in.getInt();
            c.mnc = in.getInt();
            c.cellId = in.getLong();
            c.lac = in.getInt();
            c.signal = in.getInt();
            c.cellAge = in.getInt();
            c.rsrp = in.getInt();
            c.rsrq = in.getInt();
            c.extra = in.getInt();
            c.typeFlags = in.getByte();
            // A zero presence byte leaves cdmaExtra null, as a fresh CellRecord starts that way.
            if (in.getByte() != 0) {
                CdmaExtra e = new CdmaExtra();
                e.sid = in.getInt();
                e.nid = in.getInt();
                e.bid = in.getInt();
                e.rssi = in.getInt();
                e.signal = in.getInt();
                c.cdmaExtra = e;
            }
            list.add(c);
        }
        return list;
    }

    /**
     * Each entry is longitude, latitude, elevationCode, the short type and extra; used for both
     * gpsEntries and gnssHistory.
     */
    private static void writePositions(ByteWriter out, List<PositionEntry> list) {
        out.putShort(list == null ? NULL_COUNT : list.size());
        if (list == null) {
            return;
        }
        for (PositionEntry p : list) {
            out.putInt(p.longitude);
            out.putInt(p.latitude);
            out.putInt(p.elevationCode);
            out.putShort(p.type);
            out.putInt(p.extra);
        }
    }

    /**
     * Mirror of writePositions: NULL_COUNT gives null and 0 gives an empty list.
     */
    private static List<PositionEntry> readPositions(ByteReader in) {
        int count = in.getShort() & 0xFFFF;
        if (count == NULL_COUNT) {
            return null;
        }
        List<PositionEntry> list = new ArrayList<PositionEntry>();
        for (int i = 0; i < count; i++) {
            PositionEntry p = new PositionEntry();
            p.longitude = in.getInt();
            p.latitude = in.getInt();
            p.elevationCode = in.getInt();
            // type is read as a signed short, exactly as written; no unsigned widening is applied.
            p.type = in.getShort();
            p.extra = in.getInt();
            list.add(p);
        }
        return list;
    }
}
