/*
 * Keeps a short time-ordered track history in two lists: pending holds newly added points and
 * retained holds compacted older ones. addMeasurement only appends to pending and records that
 * point's time as the current time. All pruning and compaction happens each time iterator() is
 * called, after which a HistoryIterator walks retained and then pending. Points fall into buckets
 * by getTime()/60, and within a bucket the faster point is kept.
 */
package app.gnss.codec;

import java.util.Iterator;
import java.util.LinkedList;

public class MeasurementHistory implements Iterable<TrackPointLite> {
    private int currentTime = -1;
    private LinkedList<TrackPointLite> retained = new LinkedList<>();
    private LinkedList<TrackPointLite> pending = new LinkedList<>();

    @Override
    public Iterator<TrackPointLite> iterator() {
        if (currentTime >= 0) {
            // Only the head is tested, so pruning relies on entries arriving in ascending
            // getTime order; heads more than 240 behind currentTime are dropped.
            while(!retained.isEmpty() && (currentTime - retained.getFirst().getTime()) > 240)
                retained.removeFirst();
            while(!pending.isEmpty() && (currentTime - pending.getFirst().getTime()) > 240)
                pending.removeFirst();
            LinkedList<TrackPointLite> buf = new LinkedList<>();
            // Points leave pending when more than 60 before currentTime or while pending holds
            // more than 3; buf keeps the fastest point per bucket, the earlier one on ties. E.g.
            // with currentTime 300 and pending times 200 (speed 1), 230 (speed 3) and 290, both
            // 200 and 230 fall in bucket 3, 230 replaces 200, and 290 stays pending.
            while (!pending.isEmpty() && ((currentTime - pending.getFirst().getTime()) > 60 || pending.size() > 3)) {
                TrackPointLite meas = pending.removeFirst();
                if (!buf.isEmpty() && buf.getLast().getTime()/60 == meas.getTime()/60 && buf.getLast().getSpeed() < meas.getSpeed())
                    buf.removeLast();
                if (!buf.isEmpty() && buf.getLast().getTime()/60 == meas.getTime()/60)
                    continue;
                buf.add(meas);
            }
            // A buf head in the same bucket as retained's last point is always taken out of buf,
            // and it replaces that point only when faster.
            if (!retained.isEmpty() && !buf.isEmpty() && buf.getFirst().getTime()/60 == retained.getLast().getTime()/60) {
                TrackPointLite meas = buf.removeFirst();
                if (retained.getLast().getSpeed() < meas.getSpeed()) {
                    retained.removeLast();
                    retained.add(meas);
                }
            }
            retained.addAll(buf);
            // Keeps only the 3 newest retained points.
            while (retained.size() > 3) {
                retained.removeFirst();
            }
        }
        // forward is true, so iteration yields retained and then pending, each in insertion order.
        return new HistoryIterator(this, true);
    }

    /**
     * Both accessors return the live internal lists, so changes through them alter the history
     * itself.
     */
    public static LinkedList getRetained(MeasurementHistory history) {
        return history.retained;
    }

    public static LinkedList getPending(MeasurementHistory history) {
        return history.pending;
    }

    public void addMeasurement(TrackPointLite trackPointLite) {
        this.pending.add(trackPointLite);
        this.currentTime = trackPointLite.getTime();
    }
    /**
     * Chains two iterators: forward walks retained then pending, otherwise pending then retained,
     * each in reverse insertion order.
     */
    public static class HistoryIterator implements Iterator {
        private MeasurementHistory history;
        private Iterator<TrackPointLite> first;
        private Iterator<TrackPointLite> second;

        public HistoryIterator(MeasurementHistory history, boolean forward) {
            this.history = history;
            LinkedList<TrackPointLite> historyRetained = getRetained(history);
            if (forward) {
                this.first = historyRetained.iterator();
                this.second = getPending(this.history).iterator();
            } else {
                this.second = historyRetained.descendingIterator();
                this.first = getPending(this.history).descendingIterator();
            }
        }

        /**
         * Returns null instead of throwing once both iterators are exhausted.
         */
        public TrackPointLite nextMeasurement() {
            Iterator<TrackPointLite> iterator = null;
            if (this.first.hasNext()) {
                iterator = this.first;
            } else {
                if (!this.second.hasNext()) return null;
                iterator = this.second;
            }
            return iterator.next();
        }

        @Override
        public boolean hasNext() {
            return this.first.hasNext() || this.second.hasNext();
        }

        @Override
        public Object next() {
            return this.nextMeasurement();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
