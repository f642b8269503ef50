/*
 * Checks that a BeiDou GnssSignal 5 s into a GPS week reports 604800 - 9 s: BeiDou's 14 s offset
 * takes 5 - 14 below zero, so the time wraps into the previous week.
 */
package app.gnss.observation;

import static org.junit.Assert.assertEquals;

import android.location.GnssStatus;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class GnssSignalTest {

    @Test
    public void beidouTimeInTheFirst14SecondsWrapsToTheEndOfThePreviousWeek() {
        long fiveSecondsIntoAWeek = TimeUnit.SECONDS.toNanos(604800L * 2400 + 5);
        GnssSignal signal = new GnssSignal(GnssStatus.CONSTELLATION_BEIDOU, 1561.098e6f, "I", 5, fiveSecondsIntoAWeek);
        assertEquals(TimeUnit.SECONDS.toNanos(604800L - 9), signal.getTimeNanos());
    }
}
