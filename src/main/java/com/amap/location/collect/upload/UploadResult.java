/*
 * Immutable outcome of one upload: a result code, 1 in SUCCESS and 0 in FAILURE, with start and
 * end times that are 0 in both constants.
 */
package com.amap.location.collect.upload;

public class UploadResult {

    public static final UploadResult SUCCESS = new UploadResult(1, 0, 0);
    public static final UploadResult FAILURE = new UploadResult(0, 0, 0);
    public final int code;
    public final long endTime;
    public final long startTime;

    public UploadResult(int code, long startTimeMillis, long endTimeMillis) {
        this.code = code;
        this.startTime = startTimeMillis;
        this.endTime = endTimeMillis;
    }

}
