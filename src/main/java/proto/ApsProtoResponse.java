package proto;

import body.ByteReader;

import java.util.ArrayList;
import java.util.List;

/**
 * An APS v5.7 location reply as it travels once decrypted, read by ApsResponseConverter. read
 * takes the sections in field order with the conventions of wire.Reply: little endian, a
 * presence byte before a section (0 for absent), an unsigned 16-bit count before a list, an
 * unsigned 16-bit length before a string or byte array (0xFFFF for null), a double as its 64 bits.
 */
public class ApsProtoResponse {
    public CellSection cell;
    public List<GeoPoint> points = new ArrayList<>();
    public StatusBlock status;
    public ErrorBlock error;
    public LocationHint hint;
    public List<ScanRecord> records = new ArrayList<>();
    public byte[] extra;

    /** The serving cell, every value as text, with the keys of its neighbours. */
    public static class CellSection {
        public String radioType;
        public String mcc;
        public String mnc;
        public String lac;
        public String cid;
        public String psc;
        public String signal;
        public String timestamp;
        public String asu;
        public String sourceType;
        public String extra;
        public List<NeighborCell> neighbors = new ArrayList<>();

        public static class NeighborCell {
            public String key;
        }
    }

    /** A position in millionths of a degree, with its radius in metres. */
    public static class GeoPoint {
        public int lat;
        public int lon;
        public int radius;
    }

    public static class StatusBlock {
        public String name;
        public String tag;
    }

    public static class ErrorBlock {
        public int code;
        public int marker;
        public int flags;
        public int extraCode;
        public String payload;
    }

    public static class LocationHint {
        public String text;
        public boolean enabled;
    }

    /** A nearby candidate fix with the part each source had in it. */
    public static class ScanRecord {
        public double altitude;
        public double heading;
        public String provider;
        public int floor;
        public double accuracy;
        public SignalLevel indoorSignal;
        public SignalLevel cellSignal;
        public Signal wifiSignal;
        public Signal gpsSignal;

        public static class Signal {
            public String tag;
            public String label;
            public double weight;
            public double score;
            public String source;
            public int index;
        }

        /** A signal that also carries a strength: the indoor and the cell one. */
        public static class SignalLevel extends Signal {
            public int strength;
        }
    }

    public ApsProtoResponse read(ByteReader in) {
        if (in.getByte() != 0) {
            CellSection c = new CellSection();
            c.radioType = in.getString();
            c.mcc = in.getString();
            c.mnc = in.getString();
            c.lac = in.getString();
            c.cid = in.getString();
            c.psc = in.getString();
            c.signal = in.getString();
            c.timestamp = in.getString();
            c.asu = in.getString();
            c.sourceType = in.getString();
            c.extra = in.getString();
            for (int i = in.getShort() & 0xFFFF; i > 0; i--) {
                CellSection.NeighborCell n = new CellSection.NeighborCell();
                n.key = in.getString();
                c.neighbors.add(n);
            }
            cell = c;
        }
        for (int i = in.getShort() & 0xFFFF; i > 0; i--) {
            GeoPoint p = new GeoPoint();
            p.lat = in.getInt();
            p.lon = in.getInt();
            p.radius = in.getInt();
            points.add(p);
        }
        if (in.getByte() != 0) {
            status = new StatusBlock();
            status.name = in.getString();
            status.tag = in.getString();
        }
        if (in.getByte() != 0) {
            error = new ErrorBlock();
            error.code = in.getInt();
            error.marker = in.getInt();
            error.flags = in.getInt();
            error.extraCode = in.getInt();
            error.payload = in.getString();
        }
        if (in.getByte() != 0) {
            hint = new LocationHint();
            hint.text = in.getString();
            hint.enabled = in.getByte() != 0;
        }
        for (int i = in.getShort() & 0xFFFF; i > 0; i--) {
            ScanRecord r = new ScanRecord();
            r.altitude = in.getDouble();
            r.heading = in.getDouble();
            r.provider = in.getString();
            r.floor = in.getInt();
            r.accuracy = in.getDouble();
            r.indoorSignal = readSignal(in, new ScanRecord.SignalLevel());
            r.cellSignal = readSignal(in, new ScanRecord.SignalLevel());
            r.wifiSignal = readSignal(in, new ScanRecord.Signal());
            r.gpsSignal = readSignal(in, new ScanRecord.Signal());
            records.add(r);
        }
        extra = in.getBytes();
        return this;
    }

    /** Reads a signal into s after its presence byte, and a strength after it for a SignalLevel. */
    private static <T extends ScanRecord.Signal> T readSignal(ByteReader in, T s) {
        if (in.getByte() == 0) {
            return null;
        }
        s.tag = in.getString();
        s.label = in.getString();
        s.weight = in.getDouble();
        s.score = in.getDouble();
        s.source = in.getString();
        s.index = in.getInt();
        if (s instanceof ScanRecord.SignalLevel) {
            ((ScanRecord.SignalLevel) s).strength = in.getInt();
        }
        return s;
    }
}
