package com.amap.location.fusion;

/**
 * Linearly interpolates raw motion samples onto a fixed 40 ms (25 Hz) grid.
 * 
 * The interpolator keeps the most recent pair of raw samples that bracket the
 * next grid boundary and linearly interpolates values between them, outputting
 * one set of values for each aligned timestamp.
 */
public class BufferedSampleInterpolator {
    /** Aligned output period: 25 Hz = 40_000_000 ns. */
    private static final long PERIOD_NS = 1_000_000_000L / 25;
    /** If input gap exceeds this, stream is discontinuous. */
    private static final long MAX_GAP_NS = 200_000_000L;  // 200 ms discontinuity threshold
    private final SampleSink sink;
    /** Most recent snapshot before the next aligned boundary; after = snapshot after boundary. */
    private final Snapshot before;
    private final Snapshot after;
    /**
     * -1 means no grid yet. The first push aligns it strictly after that sample, e.g. 90_000_000
     * ns gives 120_000_000 and 100_000_000 gives 140_000_000.
     */
    private long nextBoundary = -1L;
    /** Scratch buffer to receive interpolated values handed to the sink. */
    public float[] interpolated = new float[6];

    public interface SampleSink {
        void onSample(long timestampNs, float[] values);
    }

    /**
     * Raw sample buffer storing one sensor reading along with its timestamp.
     */
    public static class Snapshot {
        public long timestamp;      // ns, sensor event timestamp
        public float[] values = new float[6];

        public void set(long ts, float[] vals) {
            timestamp = ts;
            // An array longer than six leaves the old values in place and still takes the new
            // timestamp.
            if (vals.length <= values.length) {
                System.arraycopy(vals, 0, values, 0, vals.length);
            }
        }

        public void copyFrom(Snapshot s) {
            if (s != null) {
                set(s.timestamp, s.values);
            } else {
                // A timestamp of 0 marks the snapshot as empty. Its values are kept but are
                // ignored until the next set.
                timestamp = 0L;
            }
        }
    }

    public BufferedSampleInterpolator(SampleSink sink) {
        this.sink = sink;
        this.before = new Snapshot();
        this.after = new Snapshot();
    }

    /**
     * Pad interpolated values onto the configured time grid using the most
     * recent straddling intervals of the given series.
     */
    public void push(long ts, float[] vals) {
        if (nextBoundary < 0) {
            alignBoundary(ts);
        }
        // Every sample before the boundary overwrites before, so only the latest one is used as
        // the left end.
        if (ts < nextBoundary) {
            before.set(ts, vals);
        } else {
            after.set(ts, vals);
        }
        // gap between the two samples too large: restart from the latest sample
        if (after.timestamp > 0 && before.timestamp > 0
                && after.timestamp - before.timestamp > MAX_GAP_NS) {
            // The newest sample becomes the sole left end, and the grid restarts after it.
            before.copyFrom(after);
            after.copyFrom(null);
            alignBoundary(ts);
        }
        // padding
        if (after.timestamp > 0 && before.timestamp > 0) {
            long totalInterval = after.timestamp - before.timestamp;
            long boundary = nextBoundary;
            // Emits every grid point up to and including after.timestamp. Example: before at 30
            // ms, after at 125 ms and boundary 40 ms emit 40, 80 and 120 ms.
            while (boundary <= after.timestamp) {
                for (int i = 0; i < 6; i++) {
                    interpolated[i] = (after.values[i] - before.values[i])
                            * (float) ((double) (boundary - before.timestamp) / totalInterval) + before.values[i];
                }
                if (sink != null) {
                    sink.onSample(boundary, interpolated);
                }
                nextBoundary = boundary;
                boundary += PERIOD_NS;
            }
            before.copyFrom(after);
            after.copyFrom(null);
            // nextBoundary holds the last emitted point, so this moves it to the first point not
            // yet emitted (160 ms in the example).
            nextBoundary += PERIOD_NS;
        }
    }

    private void alignBoundary(long ts) {
        if (ts % PERIOD_NS == 0) {
            nextBoundary = ts + PERIOD_NS;
        } else {
            nextBoundary = (long) Math.ceil((double) ts / PERIOD_NS) * PERIOD_NS;
        }
    }
}
