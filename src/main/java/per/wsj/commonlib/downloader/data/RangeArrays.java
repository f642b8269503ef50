/*
 * Holds a starts array and an ends array of longs in public fields, stored as given.
 */
package per.wsj.commonlib.downloader.data;

public class RangeArrays {
    public long[] starts;
    public long[] ends;

    public RangeArrays(long[] starts, long[] ends) {
        this.starts = starts;
        this.ends = ends;
    }
}
