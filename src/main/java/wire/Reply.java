package wire;

import body.ByteReader;

import java.util.ArrayList;
import java.util.List;

/**
 * An APS v5.6 location reply as it travels once decrypted, read by ApsV56ReplyCodec. parse reads the
 * sections in field order, little endian: a section is led by a presence byte (0 for absent), a
 * list by an unsigned 16-bit count, a string or byte array by an unsigned 16-bit length (0xFFFF
 * for null), a double as its 64 bits. Lists come back non-null, empty when the count is 0.
 */
public class Reply {
    public Location location;
    public List<Station> stations = new ArrayList<>();
    public Identity identity;
    public Status status;
    public Address address;
    public List<Entry> entries = new ArrayList<>();
    public byte[] payload;

    /** The serving cell, every value as text, with the names of its neighbours. */
    public static class Location {
        public String radioType;
        public String signal;
        public String networkType;
        public String mcc;
        public String mnc;
        public String lac;
        public String cid;
        public String timestamp;
        public String operator;
        public String extraInfo;
        public String cellType;
        public List<Neighbor> neighbors = new ArrayList<>();

        public static class Neighbor {
            public String name;
        }
    }

    /** A position in millionths of a degree, with its radius in metres. */
    public static class Station {
        public int latE6;
        public int lonE6;
        public int radius;
    }

    public static class Identity {
        public String name;
        public String tag;
    }

    public static class Status {
        public int code;
        public int marker;
        public int info;
        public int errorCode;
        public String payload;
    }

    public static class Address {
        public String text;
        public boolean enabled;
    }

    /** A nearby candidate fix with the part each source had in it. */
    public static class Entry {
        public double altitude;
        public double heading;
        public String provider;
        public int floor;
        public double accuracy;
        public BaseData indoor;
        public BaseData cell;
        public BaseData wifi;
        public BaseData gps;

        public static class BaseData {
            public String tag;
            public String label;
            public double weight;
            public double score;
            public String source;
            public int index;
            public int strength;
        }
    }

    public Reply parse(ByteReader in) {
        if (in.getByte() != 0) {
            Location l = new Location();
            l.radioType = in.getString();
            l.signal = in.getString();
            l.networkType = in.getString();
            l.mcc = in.getString();
            l.mnc = in.getString();
            l.lac = in.getString();
            l.cid = in.getString();
            l.timestamp = in.getString();
            l.operator = in.getString();
            l.extraInfo = in.getString();
            l.cellType = in.getString();
            for (int i = in.getShort() & 0xFFFF; i > 0; i--) {
                Location.Neighbor n = new Location.Neighbor();
                n.name = in.getString();
                l.neighbors.add(n);
            }
            location = l;
        }
        for (int i = in.getShort() & 0xFFFF; i > 0; i--) {
            Station s = new Station();
            s.latE6 = in.getInt();
            s.lonE6 = in.getInt();
            s.radius = in.getInt();
            stations.add(s);
        }
        if (in.getByte() != 0) {
            identity = new Identity();
            identity.name = in.getString();
            identity.tag = in.getString();
        }
        if (in.getByte() != 0) {
            status = new Status();
            status.code = in.getInt();
            status.marker = in.getInt();
            status.info = in.getInt();
            status.errorCode = in.getInt();
            status.payload = in.getString();
        }
        if (in.getByte() != 0) {
            address = new Address();
            address.text = in.getString();
            address.enabled = in.getByte() != 0;
        }
        for (int i = in.getShort() & 0xFFFF; i > 0; i--) {
            Entry e = new Entry();
            e.altitude = in.getDouble();
            e.heading = in.getDouble();
            e.provider = in.getString();
            e.floor = in.getInt();
            e.accuracy = in.getDouble();
            e.indoor = readBaseData(in);
            e.cell = readBaseData(in);
            e.wifi = readBaseData(in);
            e.gps = readBaseData(in);
            entries.add(e);
        }
        payload = in.getBytes();
        return this;
    }

    private static Entry.BaseData readBaseData(ByteReader in) {
        if (in.getByte() == 0) {
            return null;
        }
        Entry.BaseData d = new Entry.BaseData();
        d.tag = in.getString();
        d.label = in.getString();
        d.weight = in.getDouble();
        d.score = in.getDouble();
        d.source = in.getString();
        d.index = in.getInt();
        d.strength = in.getInt();
        return d;
    }
}
