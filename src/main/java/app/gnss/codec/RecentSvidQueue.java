/*
 * Holds at most three svid/time pairs, one per svid, in a priority queue whose head is the oldest
 * time. add first drops heads more than 120 before the new time, replaces any entry with the same
 * svid, then trims the oldest.
 */
package app.gnss.codec;

import java.util.PriorityQueue;
import java.util.Queue;

public class RecentSvidQueue{
    public Queue<SvidTime> entries = new PriorityQueue(3);

    public int count() {
        return entries.size();
    }
    public void add(int svid, int time) {
        evictBefore(time);
        SvidTime entry = new SvidTime(svid, time);
        entries.remove(entry);
        entries.add(entry);

        while (entries.size() > 3) {
            entries.poll();
        }
    }

    public void evictBefore(int time) {
        while (!entries.isEmpty() && entries.peek() != null && (time - entries.peek().time) > 120) {
            entries.poll();
        }
    }
}
