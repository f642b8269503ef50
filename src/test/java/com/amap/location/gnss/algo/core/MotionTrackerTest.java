package com.amap.location.gnss.algo.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MotionTrackerTest {
    @Test
    public void aTurnAboutTheVerticalAxisGivesItsAngle() {
        // Quaternions are x, y, z, w: no rotation, then 0.2 rad about z.
        float[] q0 = {0f, 0f, 0f, 1f};
        float[] q1 = {0f, 0f, (float) Math.sin(0.1), (float) Math.cos(0.1)};
        assertEquals(0.2, MotionTracker.quaternionAngle(q0, q1), 1e-4);
    }
}
