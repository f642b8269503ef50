package com.amap.location.fusion;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Averages raw samples into fixed 40 ms buckets.
 * <p>
 * Samples are buffered in a queue and emitted at a constant 25 Hz rate,
 * averaging all samples that fall within each 40 ms interval. This provides
 * decimation from higher input rates to the target 25 Hz output rate.
 */
public class SampleAverager {
    private static final long PERIOD_NS = 1_000_000_000L / 25;
    /** Pool of pre-allocated sample buffers to avoid GC churn. */
    public SamplePool pool = new SamplePool();
    /**
     * Samples stay in arrival order, and averageRange treats each neighbouring pair as one linear
     * segment.
     */
    private LinkedList<Sample> window = new LinkedList<>();
    /**
     * Reused for every bucket, so a sink that keeps values must copy them.
     */
    public float[] averaged = new float[6];
    private AverageSink sink;
    private long nextBoundary = -1L;

    public interface AverageSink {
        void onAverage(long timestampNs, float[] values);
    }

    /** A single timestamped sensor reading with values array to avoid reallocation. */
    public static class Sample {
        public long timestamp;
        public float[] values = new float[6];

        public void set(long ts, float[] vals) {
            timestamp = ts;
            if (vals.length <= values.length) {
                System.arraycopy(vals, 0, values, 0, vals.length);
            }
        }
    }

    /** Object pool to trade memory for fewer allocations in high-rate streams. */
    public static class SamplePool {
        private Queue<Sample> free = new LinkedList<>();

        public SamplePool() {
            float[] zeros = new float[6];
            // Pre-fills ten samples. recycle caps the pool at ten, so extra samples are left to
            // the collector.
            for (int i = 0; i < 10; i++) {
                Sample s = new Sample();
                s.set(0L, zeros);
                recycle(s);
            }
        }

        public Sample obtain() {
            Sample s = free.poll();
            if (s == null) {
                s = new Sample();
            }
            return s;
        }

        public void recycle(Sample s) {
            if (s != null && free.size() < 10) {
                free.offer(s);
            }
        }
    }

    public SampleAverager(AverageSink sink) {
        this.sink = sink;
    }

    /**
     * Time-weighted mean of the piecewise-linear signal over [start, end]. Each overlap adds dt
     * times the value at its midpoint, which is the exact integral of a linear piece. Example: (0
     * ms, 0) to (40 ms, 4) over [20, 40] gives dt 20, midpoint value 3 and average 60 / 20 = 3.
     */
    private void averageRange(long start, long end) {
        for (int i = 0; i < 6; i++) {
            averaged[i] = 0.0F;
        }
        int consumed = -1;
        long totalWeight = 0L;
        for (int i = 1; i < window.size(); i++) {
            Sample prev = window.get(i - 1);
            Sample next = window.get(i);
            long segment = next.timestamp - prev.timestamp;
            // Zero or backward segments are skipped, which keeps the slope division away from
            // zero.
            if (segment > 0 && next.timestamp > start && prev.timestamp < end) {
                long segStart = Math.max(prev.timestamp, start);
                long segEnd = Math.min(next.timestamp, end);
                long dt = segEnd - segStart;
                totalWeight += dt;
                for (int j = 0; j < 6; j++) {
                    float slope = (next.values[j] - prev.values[j]) / segment;
                    double mid = segStart + 0.5 * dt - prev.timestamp;
                    double area = slope * mid;
                    area += prev.values[j];
                    area *= dt;
                    averaged[j] += area;
                }
                consumed = i;
            }
        }
        // Divides by the covered time, not by PERIOD_NS, so a bucket only partly covered by
        // samples still yields a mean. No overlap means nothing is emitted.
        if (sink != null && totalWeight != 0L) {
            for (int i = 0; i < 6; i++) {
                averaged[i] /= totalWeight;
            }
            sink.onAverage(end, averaged);
        }
        // Keeps the window from the left sample of the last overlapping segment onward, so the
        // next bucket can still interpolate from it. A consumed value of 1 or less removes
        // nothing.
        for (int i = 0; i < consumed - 1; i++) {
            if (window.size() > 0) {
                pool.recycle(window.removeFirst());
            }
        }
    }

    private void alignBoundary(long ts) {
        if (ts % PERIOD_NS == 0L) {
            nextBoundary = ts + PERIOD_NS;
        } else {
            nextBoundary = (long) Math.ceil((double) ts / PERIOD_NS) * PERIOD_NS;
        }
    }

    public void reset() {
        window.clear();
        nextBoundary = -1L;
    }

    /**
     * Buffer a new raw sample and emit fixed-rate averages that fully overlap
     * the available interval.
     */
    public void pushSample(long ts, float[] vals) {
        // A gap over 200 ms clears the window and the grid, and the new sample starts a fresh
        // grid.
        if (window.size() > 0 && ts - window.getLast().timestamp > 200_000_000L) {
            reset();
        }
        // Past 500 buffered samples the oldest is dropped without recycling. The grid jumps
        // forward if the new head is already past the boundary.
        if (window.size() > 500) {
            window.removeFirst();
            if (window.getFirst().timestamp > nextBoundary) {
                alignBoundary(window.getFirst().timestamp);
            }
        }
        Sample s = pool.obtain();
        s.set(ts, vals);
        window.add(s);
        if (nextBoundary < 0) {
            alignBoundary(ts);
        }
        // A bucket is emitted only once a sample lies strictly past its end, so its right edge is
        // covered.
        while (window.size() >= 2) {
            if (window.getLast().timestamp <= nextBoundary) {
                break;
            }
            averageRange(nextBoundary - PERIOD_NS, nextBoundary);
            nextBoundary += PERIOD_NS;
        }
    }
}
