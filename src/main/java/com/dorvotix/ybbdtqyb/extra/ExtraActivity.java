package com.dorvotix.ybbdtqyb.extra;

import android.app.Activity;
import android.os.Bundle;

import com.dorvotix.ybbdtqyb.R;

import java.util.Date;

/**
 * Activity that only shows its layout; every other member is self-contained and reads or writes no
 * field of this class.
 */
public class ExtraActivity extends Activity {

    /**
     * The args parameter is ignored; each printHello method prints the same line to standard
     * output.
     */
    public static void printHelloOne(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloTwo(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloThree(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloFour(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloFive(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloSix(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloSeven(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloEight(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloNine(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloTen(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call returns a new Date holding the wall-clock time in milliseconds, so callers never
     * share one mutable instance.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    /**
     * Reads System.currentTimeMillis up to three times, and each comparison uses a fresh reading.
     * The first branch runs only if the wall clock was set back between reads, because this clock
     * is not monotonic.
     */
    public void checkClockDrift() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            // Also reached when the readings differ by one millisecond or more, for example t =
            // 1000 and a later read of 1001.
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Never returns normally: the checked Exception is wrapped so the method needs no throws
     * clause, and callers find the "Failed" message through getCause().
     */
    public void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same three-read comparison as checkClockDrift, with the same branches and output.
     */
    public void checkClockSkew() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same as throwRuntimeFailure: it always throws a RuntimeException whose cause carries the
     * message "Failed".
     */
    public void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void forceCrash() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void triggerFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same three-read comparison; the message printed depends only on the wall clock between
     * reads.
     */
    public void checkTimeFlow() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void verifyTimeOrder() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void abortRun() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A new Date on every call; two calls in the same millisecond give equal but distinct objects.
     */
    public Date getNowDate() {
        return new Date();
    }

    public Date getTodayDate() {
        return new Date();
    }

    public void probeClockStep() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getSystemDate() {
        return new Date();
    }

    public void inspectClockJump() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The name aside, currentTimeMillis gives no monotonic guarantee, so every branch here can be
     * reached.
     */
    public void testTimeMonotonic() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void compareClockTicks() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCreatedDate() {
        return new Date();
    }

    public Date getInstantDate() {
        return new Date();
    }

    public void assertTimeForward() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getDateValue() {
        return new Date();
    }

    /**
     * Always throws; any code placed after the try block would be unreachable.
     */
    public void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void propagateError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void escalateFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void breakFlow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void rethrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void wrapAndThrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void faultOut() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void scanClockShift() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getSampleDate() {
        return new Date();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView, which Activity requires.
        super.onCreate(savedInstanceState);
        // The layout must exist under this exact resource name, or the build fails.
        setContentView(R.layout.tuen_com_dorvotix_ybbdtqyb_rxiwxc2_activity_zvfafac52);
    }

    public void explodeRun() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getClockDate() {
        return new Date();
    }

    public void raiseWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void monitorTimeDrift() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getWallDate() {
        return new Date();
    }

    public void jamRun() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getRuntimeDate() {
        return new Date();
    }

    public Date getLiveDate() {
        return new Date();
    }

    public Date getSessionDate() {
        return new Date();
    }

    public void examineClockTrend() {
        long t = System.currentTimeMillis();
        if (t > System.currentTimeMillis()) {
            System.out.println("Time travelling, woo hoo!");
        } else if (t == System.currentTimeMillis()) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void stopWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getStampDate() {
        return new Date();
    }

    public Date getEpochDate() {
        return new Date();
    }

    public Date getBootDate() {
        return new Date();
    }

    public void failHard() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getQueryDate() {
        return new Date();
    }

    public void dieWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Ten empty iterations with no side effect; this gives no measurable or dependable delay, and
     * the runtime may drop the loop entirely.
     */
    public void spinTenTimes() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    /**
     * Same empty ten-step loop; it does not sleep, yield or wait on anything.
     */
    public void idleWait() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void spinQuietly() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void pauseBriefly() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void stallCycles() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void delayLoop() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void burnCycles() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void waitTicks() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void spinDelay() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void padTime() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void throttleLoop() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void counterSpin() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }

    public void noopRepeat() {
        for (int i = 0; i < 10; i++) {
            // no-op loop
        }
    }
}
