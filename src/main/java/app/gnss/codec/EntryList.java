/*
 * A list of fixed-size location entries with a binary form made of one count byte followed by 13
 * bytes per entry. toBytes sizes a buffer with serializedSize, sets little-endian order and fills
 * it with writeTo. decode and readFrom read the same layout from a caller-supplied buffer in that
 * buffer's current byte order. toString passes the little-endian bytes through ByteEncoder.
 */
package app.gnss.codec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

import app.crypto.ByteEncoder;
import location.model.ResultType;

public class EntryList extends ArrayList<EntryList.Entry> {
    public static EntryList decode(ByteBuffer byteBuffer) {
        EntryList entryList = new EntryList();
        entryList.readFrom(byteBuffer);
        // An empty result comes back as null rather than an empty list, so callers must check for
        // null.
        if (entryList.size() == 0) {
            return null;
        }
        return entryList;
    }

    public int serializedSize() {
        Iterator<EntryList.Entry> iterator = this.iterator();

        int result;
        // One count byte plus encodedSize per entry, e.g. 3 entries give 1 + 39 = 40 bytes.
        for(result = 1; iterator.hasNext(); result += iterator.next().encodedSize()) {
        }

        return result;
    }

    public void readFrom(ByteBuffer buffer) {
        this.clear();
        // The count is read as a signed byte, so a stored value above 127 reads as negative and no
        // entries are read.
        byte count = buffer.get();

        for(int i = 0; i < count; ++i) {
            EntryList.Entry entry = new EntryList.Entry();
            entry.readFrom(buffer);
            this.add(entry);
        }

    }

    public byte[] toBytes() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(this.serializedSize());
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        this.writeTo(byteBuffer);
        return byteBuffer.array();
    }

    @Override
    public String toString() {
        return ByteEncoder.getInstance().encode(this.toBytes());
    }

    public void writeTo(ByteBuffer buffer) {
        buffer.put((byte)this.size());
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            EntryList.Entry entry = (EntryList.Entry)iterator.next();
            entry.writeTo(buffer);
        }

    }

    /**
     * Coordinates stay doubles in memory and are quantised only when written, so values round-trip
     * only to the precision of the scale factors.
     */
    public static class Entry {
        private double latitude = 0.0D;
        private double longitude = 0.0D;
        private short elevationCode = 0;
        private ResultType type;
        private short extra;


        public Entry() {
            this.type = ResultType.GPS;
            this.extra = 0;
        }

        public ResultType getType() {
            return this.type;
        }

        public short getExtra() {
            return this.extra;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public void writeTo(ByteBuffer buffer) {
            // Latitude uses a scale of 1200000 and longitude 1000000, and readFrom divides by the
            // same factors, e.g. latitude 10.5 is written as 12600000 and read back as 10.5; the
            // casts truncate toward zero.
            buffer.putInt((int)(this.latitude * 1200000.0D));
            buffer.putInt((int)(this.longitude * 1000000.0D));
            buffer.putShort(this.elevationCode);
            // The type travels as one byte from its code, and readFrom maps it back with
            // ResultType.fromCode.
            buffer.put(this.type.getCode().byteValue());
            buffer.putShort(this.extra);
        }

        public short getElevationCode() {
            return this.elevationCode;
        }

        public void setExtra(short extra) {
            this.extra = extra;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setElevationCode(short elevationCode) {
            this.elevationCode = elevationCode;
        }

        public void readFrom(ByteBuffer buffer) {
            this.latitude = (double)buffer.getInt() / 1200000.0D;
            this.longitude = (double)buffer.getInt() / 1000000.0D;
            this.elevationCode = buffer.getShort();
            this.type = ResultType.fromCode(buffer.get());
            this.extra = buffer.getShort();
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setType(ResultType type) {
            this.type = type;
        }

        /**
         * 4 + 4 + 2 + 1 + 2 bytes as written by writeTo; this constant must change together with
         * writeTo and readFrom.
         */
        public int encodedSize() {
            return 13;
        }
    }
}
