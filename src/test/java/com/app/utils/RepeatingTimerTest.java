/*
 * Checks RepeatingTimer on real threads: the task runs at start and then once each period, no run
 * follows stop, and the same timer can be started again.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RepeatingTimerTest {

    @Test
    public void runsAtOnceThenEveryPeriodUntilStopped() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch three = new CountDownLatch(3);
        RepeatingTimer timer = new RepeatingTimer(20, new TimerTask() {
            @Override
            public void run() {
                runs.incrementAndGet();
                three.countDown();
            }
        });
        timer.start();
        assertTrue(three.await(2, TimeUnit.SECONDS));
        timer.stop();
        int stoppedAt = runs.get();
        // 100 ms is five 20 ms periods, long enough for another run to show up if stop had not
        // taken effect.
        Thread.sleep(100);
        assertEquals(stoppedAt, runs.get());
    }

    @Test
    public void startsAgainAfterStop() throws Exception {
        Semaphore runs = new Semaphore(0);
        // With a one-minute period, only the immediate first run can arrive within each two-second
        // wait, so each acquire proves that a start ran the task at once.
        RepeatingTimer timer = new RepeatingTimer(60_000, new TimerTask() {
            @Override
            public void run() {
                runs.release();
            }
        });
        timer.start();
        assertTrue(runs.tryAcquire(2, TimeUnit.SECONDS));
        timer.stop();
        timer.start();
        assertTrue(runs.tryAcquire(2, TimeUnit.SECONDS));
        timer.stop();
    }
}
