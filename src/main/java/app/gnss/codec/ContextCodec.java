/*
 * Packs a tracking context into a compact byte array and restores it: an optional anchor
 * TrackPoint, the points of a MeasurementHistory and the svid/time pairs of a RecentSvidQueue.
 * toBytes encodes once and caches the result, while decode stores the given bytes as that cache
 * and rebuilds version, anchor, history and recent queue from them. Version 1 writes a version
 * byte, a flags byte of counts, coordinates as varint offsets from their minima, times as varint
 * offsets below the newest time, one byte per speed, the anchor's fix type and sequence, and
 * finally the recent svids. decode must read the fields in exactly that order.
 */
package app.gnss.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.crypto.ArrayJoiner;
import app.crypto.VarIntCodec;
import app.text.StringBuilderFactory;
import net.jafama.FastMath;

public class ContextCodec {
    /**
     * encode throws for any value other than 1, and decode skips the body when the leading byte is
     * not 1.
     */
    private byte version = 1;
    /**
     * Filled by the first toBytes call or set directly by decode, and never cleared by the
     * setters, so all state must be set before the first toBytes call.
     */
    private byte[] cachedBytes = null;
    private TrackPoint anchor = null;
    private MeasurementHistory history = new MeasurementHistory();
    private RecentSvidQueue recent = new RecentSvidQueue();

    private byte[] encode() {
        byte[] result = null;
        if (this.getVersion() == 1) {
            result = this.encodeV1();
        } else {
            throw new RuntimeException(StringBuilderFactory.create("Unknown context version(").append(this.getVersion()).append(")").toString());
        }

        return result;
    }

    public byte getVersion() {
        return this.version;
    }

    public RecentSvidQueue getRecent() {
        return this.recent;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public void setHistory(MeasurementHistory history) {
        this.history = history;
    }

    public void setAnchor(TrackPoint anchor) {
        this.anchor = anchor;
    }

    public byte[] toBytes() {
        if (this.cachedBytes == null) {
            this.cachedBytes = this.encode();
        }

        return this.cachedBytes;
    }

    public MeasurementHistory getHistory() {
        return this.history;
    }

    @Override
    public String toString() {
        ArrayList<String> points = new ArrayList<>();
        // Iterating the history runs its compaction, so calling toString can change which points
        // the history holds.
        for (TrackPointLite point : this.getHistory()) {
            points.add(point.toString());
        }

        ArrayList<String> entries = new ArrayList<>();
        for (SvidTime entry : this.recent.entries) {
            entries.add(entry.toString());
        }

        // Four fields joined with ';': version, anchor text or null, history points joined with
        // ',', and recent entries joined with ','.
        return ArrayJoiner.join(new Object[]{this.version, this.anchor == null ? null : this.anchor.toString(), ArrayJoiner.joinList(points, ","), ArrayJoiner.joinList(entries, ",")}, ";");
    }

    private byte[] encodeV1() {
        // Fixed 256-byte buffer; only the used prefix is copied out at the end.
        ByteBuffer wrap = ByteBuffer.allocate(256);
        wrap.put(this.getVersion());
        byte flags = this.anchor != null ? (byte) 1 : (byte) 0;

        ArrayList<TrackPointLite> points = new ArrayList<>();
        if (this.history != null) {
            // Iterating compacts the history first, so the count packed into the flags is taken
            // after pruning.
            for (TrackPointLite point : this.history) {
                points.add(point);
            }
        }

        // bit 0: anchor present, bits 1-4: history count, bits 5-6: recent count
        flags = (byte) (flags | points.size() << 1);
        if (this.recent != null) {
            flags = (byte) (flags | this.recent.count() << 5);
        }

        wrap.put(flags);
        // Parallel lists in write order, anchor first and then history points; times also receives
        // the recent entries' times after those, so it can be longer than the other three lists.
        ArrayList<Integer> latitudes = new ArrayList<>();
        ArrayList<Integer> longitudes = new ArrayList<>();
        ArrayList<Integer> times = new ArrayList<>();
        ArrayList<Integer> speeds = new ArrayList<>();
        if (this.anchor != null) {
            // Degrees are scaled by 100000 and truncated toward zero, e.g. 37.123456 becomes
            // 3712345; speed is scaled by 100, e.g. 0.5 becomes 50.
            latitudes.add((int)(this.anchor.getLatitude() * 100000.0D));
            longitudes.add((int)(this.anchor.getLongitude() * 100000.0D));
            times.add(this.anchor.getTime());
            speeds.add((int)(this.anchor.getSpeed() * 100.0D));
        }

        for (TrackPointLite point : points) {
            latitudes.add((int)(point.getLatitude() * 100000.0D));
            longitudes.add((int)(point.getLongitude() * 100000.0D));
            times.add(point.getTime());
            speeds.add((int)(point.getSpeed() * 100.0D));
        }

        if (this.recent != null) {
            for (SvidTime entry : this.recent.entries) {
                times.add(entry.time);
            }
        }

        // Minima are taken over positions only; when only recent entries exist, both stay
        // Integer.MAX_VALUE and are still written, so decode finds the same layout.
        int minLatitude = Integer.MAX_VALUE;
        int minLongitude = Integer.MAX_VALUE;

        for (int i = 0; i < latitudes.size(); ++i) {
            minLatitude = FastMath.min(minLatitude, latitudes.get(i));
            minLongitude = FastMath.min(minLongitude, longitudes.get(i));
        }

        // Each stored offset is maxTime minus a time, e.g. times 1000 and 1030 give maxTime 1030
        // and offsets 30 and 0.
        int maxTime = 0;

        for (int i = 0; i < times.size(); ++i) {
            maxTime = FastMath.max(maxTime, times.get(i));
        }

        // times is empty only when there is no anchor, no history point and no recent entry; the
        // result is then an empty array, which decode treats as nothing to load.
        if (times.size() > 0) {
            wrap.putInt(minLatitude);
            wrap.putInt(minLongitude);

            for (int i = 0; i < latitudes.size(); ++i) {
                // Offsets from the minima are non-negative, which keeps the varints short for
                // points close together.
                VarIntCodec.writeVarInt(wrap, latitudes.get(i).intValue() - minLatitude);
                VarIntCodec.writeVarInt(wrap, longitudes.get(i).intValue() - minLongitude);
            }

            wrap.putInt(maxTime);

            for (int i = 0; i < times.size(); ++i) {
                VarIntCodec.writeVarInt(wrap, maxTime - times.get(i).intValue());
            }

            for (int i = 0; i < speeds.size(); ++i) {
                // Only the low 8 bits of each scaled speed are stored; decode reads them back as a
                // signed byte and divides by 100.
                wrap.put(speeds.get(i).byteValue());
            }

            if (this.anchor != null) {
                wrap.put(this.anchor.getFixType());
                // Subtracting 32768 maps 0 to 65535 onto the signed short range, and decode adds
                // it back, e.g. 40000 is stored as 7232.
                wrap.putShort((short)(this.anchor.getSequence() - 32768));
            }

            if (this.recent != null) {
                for (SvidTime entry : this.recent.entries) {
                    wrap.putShort((short)(entry.svid - 32768));
                }
            }

            int length = wrap.position();
            byte[] result = new byte[length];
            ((Buffer) wrap).position(0);
            wrap.get(result, 0, length);
            return result;
        }
        return new byte[0];
    }

    /**
     * Expects the layout written by encodeV1; null or empty input only stores the cache and leaves
     * every other field unchanged.
     */
    public void decode(byte[] bytes) {
        this.cachedBytes = bytes;
        if (bytes == null) {
            return;
        } else if (bytes.length == 0) {
            return;
        } else {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            byte contextVersion = buffer.get();
            this.setVersion(contextVersion);
            if (contextVersion == 1) {
                byte flags = buffer.get();
                int anchorCount;
                if ((flags & 1) == 1) {
                    anchorCount = 1;
                } else {
                    anchorCount = 0;
                }

                // The masks mirror the encoder's flags layout: 30 selects bits 1 to 4 and 96
                // selects bits 5 and 6.
                int historyCount = (flags & 30) >> 1;
                int recentCount = (flags & 96) >> 5;
                int total = recentCount + historyCount + anchorCount;
                ArrayList<Double> latitudes = new ArrayList<>();
                ArrayList<Double> longitudes = new ArrayList<>();
                ArrayList<Integer> times = new ArrayList<>();
                ArrayList<Double> speeds = new ArrayList<>();
                if (total > 0) {
                    int minLatitude = buffer.getInt();
                    int minLongitude = buffer.getInt();

                    // Positions and speeds exist only for the anchor and history points, while
                    // times also cover recent entries, so these loops use different counts.
                    for (int i = 0; i < historyCount + anchorCount; ++i) {
                        int latitudeDelta = VarIntCodec.readVarInt(buffer);
                        int longitudeDelta = VarIntCodec.readVarInt(buffer);
                        latitudes.add((latitudeDelta + minLatitude) * 1.0D / 100000.0D);
                        longitudes.add((minLongitude + longitudeDelta) * 1.0D / 100000.0D);
                    }

                    int maxTime = buffer.getInt();

                    for (int i = 0; i < total; ++i) {
                        times.add(maxTime - VarIntCodec.readVarInt(buffer));
                    }

                    for (int i = 0; i < historyCount + anchorCount; ++i) {
                        speeds.add(buffer.get() * 1.0D / 100.0D);
                    }
                }

                // The anchor takes index 0 of each list, then reads the fix type and the short
                // written after the speeds, adding 32768 to restore the 0 to 65535 range.
                if (anchorCount != 0) {
                    byte fixType = buffer.get();
                    int elevation = buffer.getShort() + 32768;
                    TrackPoint point = new TrackPoint(latitudes.get(0), longitudes.get(0), times.get(0), fixType, speeds.get(0), elevation);
                    this.setAnchor(point);
                }

                ArrayList<Integer> svids = new ArrayList<>();
                for (int i = 0; i < recentCount; ++i) {
                    svids.add(buffer.getShort() + 32768);
                }

                // Leftover bytes end decoding here: version and anchor are already set, but
                // history and recent queue keep their previous contents.
                if (buffer.hasRemaining()) {
                    return;
                }

                MeasurementHistory newHistory = new MeasurementHistory();

                // History points follow the anchor in the lists, so indexing starts at
                // anchorCount; addMeasurement sets the new history's current time to the last
                // point added.
                for (int i = anchorCount; i < historyCount + anchorCount; ++i) {
                    TrackPointLite point = new TrackPointLite(latitudes.get(i), longitudes.get(i), times.get(i), speeds.get(i));
                    newHistory.addMeasurement(point);
                }

                this.setHistory(newHistory);

                // Recent times follow all point times, hence the offset historyCount +
                // anchorCount; entries go into the existing queue, which decode does not empty,
                // and add may evict ones more than 120 older than the new time.
                for (int i = 0; i < recentCount; ++i) {
                    this.getRecent().add(svids.get(i), times.get(i + historyCount + anchorCount));
                }
            }
        }
    }
}
