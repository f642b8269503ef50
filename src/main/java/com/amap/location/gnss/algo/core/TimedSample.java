/*
 * Holds one sensor reading: its time, stored in milliseconds, and a private copy of its values.
 */
package com.amap.location.gnss.algo.core;

public class TimedSample {
    public long timestamp;
    public float[] values;

    public TimedSample(long timestamp, float[] values) {
        // 纳秒转换为毫秒
        this.timestamp = (long) (timestamp * 1.0e-6);
        this.values = values.clone();
    }
}
