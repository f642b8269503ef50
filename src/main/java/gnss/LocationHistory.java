/*
 * Reads and writes a list of location history records in a compact binary form: one unsigned count
 * byte followed by that many fixed 14-byte records. The static read builds a list from a buffer,
 * and byteLength sizes the array that toBytes fills through writeTo in little-endian order. Each
 * HistoryEntry stores coordinates as integers scaled by 1e7 and packs its Category into one 16-bit
 * field.
 */
package gnss;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import util.ShortUtils;

/**
 * 历史位置列表，以1字节条数开头的二进制格式读写。
 */
public class LocationHistory extends ArrayList<LocationHistory.HistoryEntry> {


    /**
     * Returns null rather than an empty list when the count byte is zero.
     */
    public static LocationHistory read(ByteBuffer buf) {
        LocationHistory h = new LocationHistory();
        h.readEntries(buf);
        return h.size() == 0 ? null : h;
    }

    public int byteLength() {
        // Starts at 1 for the count byte; with three entries the length is 1 + 3 × 14 = 43.
        int l = 1;
        for (HistoryEntry hc : this) {
            l += hc.byteSize();
        }
        return l;
    }

    public void readEntries(ByteBuffer buf) {
        // 1字节。
        int len = buf.get() & 0xFF;
        // Existing entries are dropped so the list holds only the records counted by the unsigned
        // byte just read, 0 to 255.
        this.clear();
        for (int i = 0; i < len; i++) {
            HistoryEntry hc = new HistoryEntry();
            hc.readFrom(buf);
            this.add(hc);
        }
    }

    public byte[] toBytes() {
        ByteBuffer buf = ByteBuffer.allocate(byteLength());
        // Byte order is set only here; readEntries and writeTo use whatever order the caller's
        // buffer has, so a reader must also use little-endian to get the same values back.
        buf.order(ByteOrder.LITTLE_ENDIAN);
        writeTo(buf);
        return buf.array();
    }

    public void writeTo(ByteBuffer buf) {
        buf.put((byte) size());
        for (HistoryEntry hc : this) {
            hc.writeTo(buf);
        }
    }

    /**
     * 历史位置记录。
     */
    public static class HistoryEntry {
        private int deltaTime = 0;// unsigned short
        private int lon = 0;
        private int lat = 0;
        private int radius = 0;
        private HistoryEntry.Category type = null;

        public void readFrom(ByteBuffer buf) {
            // Field order and sizes must match writeTo: delta 2, lon 4, lat 4, radius 2, type 2
            // bytes.
            deltaTime = ShortUtils.toUnsigned(buf.getShort());
            lon = buf.getInt();
            lat = buf.getInt();
            radius = ShortUtils.toUnsigned(buf.getShort());
            short type = buf.getShort();
            // The short is sign-extended when shifted, so each field is masked: bits 13-15 give
            // locType, bits 6-12 give algType stored with a +64 offset, bits 0-5 give algSubType.
            // For example 12229 decodes to 1, -1, 5.
            int locType = (type >>> 13) & 7;
            int algType = ((type >>> 6) & 127) - 64;
            int algSubType = type & 63;
            this.type = new Category(locType, algType, algSubType);
        }


        private static short pack(int locType, int algType, int algSubType) {
            // Adding 64 moves algType's -64..63 range into 0..127 so it fits seven bits; 1, -1, 5
            // gives 8192 | 4032 | 5 = 12229.
            int s = ((locType << 13) | ((algType + 64) << 6) | (algSubType));// 共16bits。
            return (short) (s & 0xffff);
        }

        public static short pack(Category type) {
            return pack(type.getLocType(), type.getAlgType(), type.getAlgSubType());
        }

        public int getLon() {
            return lon;
        }

        public int getLat() {
            return lat;
        }

        public void setType(HistoryEntry.Category type) {
            this.type = type;
        }

        public int getDeltaTime() {
            return deltaTime;
        }

        public void setLon(double lon) {
            // Rounds to seven decimals half-up, then scales by 1e7; 116.3974 is stored as
            // 1163974000.
            this.lon = (int) Math.round(BigDecimal.valueOf(lon).setScale(
                    7, BigDecimal.ROUND_HALF_UP).doubleValue() * 1e7);
        }

        public HistoryEntry.Category getType() {
            return type;
        }

        public void setRadius(int radius) {
            // Values above 65535 are clamped to 65535 to fit the unsigned 2-byte field; negative
            // values are ignored and keep the previous radius.
            if (radius >= 0 && radius <= 0xFFFF) {
                this.radius = radius;
            } else if (radius > 0xFFFF) {
                this.radius = 0xFFFF;
            }
        }

        public void setLat(double lat) {
            this.lat = (int) Math.round(BigDecimal.valueOf(lat).setScale(
                    7, BigDecimal.ROUND_HALF_UP).doubleValue() * 1e7);
        }

        public void writeTo(ByteBuffer buf) {
            buf.putShort((short) deltaTime);
            buf.putInt(lon);
            buf.putInt(lat);
            buf.putShort((short) radius);
            // type must be set beforehand; readFrom sets it, while a newly constructed entry holds
            // null.
            buf.putShort(pack(this.type.getLocType(), this.type.getAlgType(), this.type.getAlgSubType()));
        }

        @Override
        public String toString() {
            return "HisLocCtx{" + "deltaTime=" + deltaTime + ", lon=" + lon + ", lat=" + lat + ", radius=" + radius + ", type=" + type + '}';
        }

        public int byteSize() {
            // 2 + 4 + 4 + 2 + 2 bytes, matching readFrom and writeTo.
            return 14;
        }

        public void setDeltaTime(int deltaTime) {
            if (deltaTime >= 0 && deltaTime <= 0xFFFF) {
                this.deltaTime = deltaTime;
            } else if (deltaTime > 0xFFFF) {
                this.deltaTime = 0xFFFF;
            }
        }

        public int getRadius() {
            return radius;
        }

        /**
         * 定位类型（3位）、算法类型（-64至63）和算法子类型（6位）。
         */
        public static class Category {
            private int locType = 0;
            /**
             * These defaults remain when the constructor gets an out-of-range value, because each
             * setter ignores such input.
             */
            private int algType = 63;
            private int algSubType = 0;

            public Category(int locType, int algType, int algSubType) {
                setLocType(locType);
                setAlgType(algType);
                setAlgSubType(algSubType);
            }

            public void setAlgSubType(int algSubType) {
                if (algSubType < 0 || algSubType > 63) {
                    return;
                }
                this.algSubType = algSubType;
            }

            public int getLocType() {
                return locType;
            }

            public int getAlgType() {
                return algType;
            }

            public void setLocType(int locType) {
                if (locType < 0 || locType > 7) {
                    return;
                }
                this.locType = locType;
            }

            public int getAlgSubType() {
                return algSubType;
            }

            @Override
            public String toString() {
                return "Type{locType=" + locType + ", algType=" + algType + ", algSubType=" + algSubType + '}';
            }

            public void setAlgType(int algType) {
                if (algType < -64 || algType > 63) {
                    return;
                }
                this.algType = algType;
            }
        }
    }

}
