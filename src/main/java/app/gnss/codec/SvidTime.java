/*
 * Pairs an svid with a time: equality and hash use the svid alone, while ordering uses time and
 * then svid.
 */
package app.gnss.codec;

import app.crypto.ArrayJoiner;

public class SvidTime implements Comparable {
    public int svid;
    public int time;

    public SvidTime(int svid, int time) {
        this.svid = svid;
        this.time = time;
    }

    @Override
    public int compareTo(Object other) {
        return this.compareByTime((SvidTime)other);
    }

    @Override
    public boolean equals(Object other) {
        // Svid-only equality lets RecentSvidQueue.add remove the earlier entry for the same svid
        // whatever its time.
        return other instanceof SvidTime ? this.svid == ((SvidTime)other).svid : false;
    }

    @Override
    public int hashCode() {
        return this.svid;
    }

    public int compareByTime(SvidTime other) {
        // Orders by time; equal times are ordered by svid.
        return this.time != other.time ? Integer.compare(this.time, other.time) : Integer.compare(this.svid, other.svid);
    }

    @Override
    public String toString() {
        return ArrayJoiner.join(new Object[]{this.svid, this.time}, ",");
    }
}
