/*
 * An Activity whose only lifecycle work is in onCreate, which inflates one layout resource. There
 * are no fields, and none of the methods calls another. The other methods fall into five kinds,
 * with the same body within each kind: static methods that print "Hello" and ignore their args,
 * methods that return a new Date, methods that take three clock readings and print which way time
 * seemed to move, methods that throw a checked Exception and rethrow it wrapped, and methods that
 * run an empty ten-step loop.
 */
package com.dorvotix.ybbdtqyb.demo;

import android.app.Activity;
import android.os.Bundle;

import com.dorvotix.ybbdtqyb.R;

import java.util.Date;

public class StubActivity extends Activity {
    /**
     * The args parameter is never read, so any array, whether empty or null, prints the same
     * single line to standard output.
     */
    public static void duplicateCode4(String[] args) {
        System.out.println("Hello");
    }

    public static void duplicateCode5(String[] args) {
        System.out.println("Hello");
    }

    public static void duplicateCode1(String[] args) {
        System.out.println("Hello");
    }

    public static void duplicateCode0(String[] args) {
        System.out.println("Hello");
    }

    public static void duplicateCode26(String[] args) {
        System.out.println("Hello");
    }

    public static void duplicateCode16(String[] args) {
        System.out.println("Hello");
    }

    public static void duplicateCode27(String[] args) {
        System.out.println("Hello");
    }

    public static void duplicateCode8(String[] args) {
        System.out.println("Hello");
    }

    public static void duplicateCode40(String[] args) {
        System.out.println("Hello");
    }

    public static void duplicateCode49(String[] args) {
        System.out.println("Hello");
    }

    public static void duplicateCode34(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Same body as the duplicateCode methods; the text goes to System.out, not to any of the
     * Activity's views.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call allocates a fresh Date set to the current time in milliseconds since the epoch, so
     * callers never share the returned object and may modify it freely.
     */
    public Date getDate2() {
        return new Date();
    }

    /**
     * Takes a baseline reading and then compares it with two more readings, one per branch test,
     * so the message chosen depends on when each of those reads happens.
     */
    public void checkTimeFlow2() {
        long startMillis = System.currentTimeMillis();
        // This reading and the one in the else-if test are separate calls. For example, with start
        // 1000, this read 1000 (not less) and the next read 1001 (not equal), the method prints
        // the forward message although no time had passed at the first test.
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            // Reached only when the second reading is not before the start and the third equals
            // it, which happens whenever both reads fall in the same millisecond as the baseline.
            System.out.println("Time stood still!");
        } else {
            // Reached whenever the third reading differs from the start, which includes a third
            // reading earlier than the start, because only the second reading is tested with <.
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getTimestamp2() {
        return new Date();
    }

    /**
     * Always ends by throwing: the checked Exception is caught at once and rethrown inside a
     * RuntimeException. The method therefore needs no throws clause, and callers receive an
     * unchecked exception whose getCause() is the original, with message "Failed".
     */
    public void raiseError2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Passing e as the cause keeps the original message and stack trace in the chained
            // trace.
            throw new RuntimeException(e);
        }
    }

    public void triggerFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same three-reading comparison as checkTimeFlow2, with the same dependence on when each
     * reading is taken.
     */
    public void compareClock2() {
        long startMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void compareTimes2() {
        long startMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void verifyTime2() {
        long startMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCurrentTime2() {
        return new Date();
    }

    public void testTime2() {
        long startMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same as raiseError2: it never returns normally, so any statement after a call to it in the
     * same block is never reached.
     */
    public void throwChained2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getNowDate2() {
        return new Date();
    }

    public Date getSystemDate2() {
        return new Date();
    }

    public void probeTime2() {
        long startMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void analyzeTime2() {
        long startMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void failWithException2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getClockDate2() {
        return new Date();
    }

    public void examineTime2() {
        long startMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date fetchDate2() {
        return new Date();
    }

    public Date dateStamp2() {
        return new Date();
    }

    public void throwError2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void reviewTime2() {
        long startMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void scanTime2() {
        long startMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date queryDate2() {
        return new Date();
    }

    /**
     * The framework calls this when the Activity is created. savedInstanceState is null on a first
     * launch and holds saved state after recreation; here it is only passed on to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Calling through to super is required; Android throws SuperNotCalledException when an
        // Activity's onCreate skips it.
        super.onCreate(savedInstanceState);
        // Inflates the layout named in the generated R class and makes it the content view. No
        // views are looked up afterwards, so nothing here depends on what the layout contains.
        setContentView(R.layout.tuen_com_dorvotix_ybbdtqyb_qalvim12_activity_acfsek10);
    }

    /**
     * Another copy of the printing helper; its position after onCreate has no effect on behaviour.
     */
    public static void duplicateCode13(String[] args) {
        System.out.println("Hello");
    }

    public Date currentDate2() {
        return new Date();
    }

    /**
     * Like raiseError2, it cannot return normally, and callers must be ready for a
     * RuntimeException every time.
     */
    public void signalFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void faultOut2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void crashRun2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date for the current moment, exactly as getDate2 and the other date helpers
     * do.
     */
    public Date dateValue2() {
        return new Date();
    }

    public Date timeNow2() {
        return new Date();
    }

    public void simulateFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateNow2() {
        return new Date();
    }

    /**
     * Same three-reading comparison as checkTimeFlow2, including the case where a backwards third
     * reading still prints the forward message.
     */
    public void monitorTime2() {
        long startMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date dateToday2() {
        return new Date();
    }

    public void wrapFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void provokeFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentTimestamp2() {
        return new Date();
    }

    public void escalateFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date clockTime2() {
        return new Date();
    }

    public Date freshDate2() {
        return new Date();
    }

    public void rethrowFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts i from 0 to 9 with an empty body, so the only effect is ten increments and
     * comparisons; it returns nothing and touches no state.
     */
    public void spinLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void waitLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void busyWait2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countTen2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void iterateTen2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void pauseLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spin2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void tickLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void runEmptyLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void emptyLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void noopLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * It does not wait on any clock; it runs the same empty ten-step loop as spinLoop2 and returns
     * at once.
     */
    public void delayLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * It does not sleep or yield the thread; the body is the same empty ten-step loop, so it
     * returns immediately.
     */
    public void sleepLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
