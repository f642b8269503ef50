/*
 * Runs a caller's TimerTask on a java.util.Timer thread, first immediately and then every period
 * milliseconds. start cancels any earlier timer and builds a new one, so it can be called again
 * after stop.
 */
package com.app.utils;

import java.util.Timer;
import java.util.TimerTask;

public class RepeatingTimer {
    private Timer timer;
    private TimerTask task;
    private long period;

    public RepeatingTimer(long millis, TimerTask timerTask) {

        task = timerTask;
        period = millis;
        if (timer == null) {
            timer = new Timer();
        }
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Schedules a fresh wrapper each time, because one TimerTask instance can be scheduled
        // only once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, 0, period);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();

            // 确保TimerTask也被取消，以避免潜在的内存泄漏
            if (task != null) {
                task.cancel();
            }
        }
    }

}
