/*
 * Declares an Activity whose only lifecycle work is onCreate, which sets its content view from a
 * layout resource. The remaining methods repeat five bodies: a ten-step loop with an empty body, a
 * static method that prints "Hello", a method that returns a new Date, a clock comparison that
 * prints one of three messages, and a method that always throws a wrapped exception. None of them
 * reads or writes a field or calls another method of the class, and onCreate calls none of them.
 * Each can therefore be changed or moved without touching what the Activity displays.
 */
package com.dorvotix.ybbdtqyb.placeholder;

import android.app.Activity;
import android.os.Bundle;

import com.dorvotix.ybbdtqyb.R;

import java.util.Date;

public class PlaceholderActivity extends Activity {

    /**
     * Counts i from 0 to 9 with an empty body, so it returns after ten iterations without changing
     * anything outside the loop.
     */
    public void emptyLoop1() {
        for (int i = 0; i < 10; i++) { } 
    }

    /**
     * Being static, it needs no Activity instance; args is never read, and each call writes one
     * "Hello" line to standard output.
     */
    public static void printHello1(String[] args) { 
        System.out.println("Hello"); 
    }

    /**
     * Each call builds a new Date holding the current time to the millisecond, so the caller gets
     * its own object.
     */
    public Date getCurrentDate1() {
        return new Date();
    }

    /**
     * Takes one reading into now, then each condition takes its own further reading, so the two
     * tests do not compare the same value.
     */
    public void checkClockDrift1() {
        long now = System.currentTimeMillis();
        // True only if the wall clock was set back between the two reads, since currentTimeMillis
        // follows the system clock.
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } 

    public void emptyLoop2() {
        for (int i = 0; i < 10; i++) { } 
    }

    /**
     * Same behaviour as printHello1: one "Hello" line, args ignored.
     */
    public static void printHello2(String[] args) { 
        System.out.println("Hello"); 
    }

    public Date getCurrentDate2() {
        return new Date();
    }

    /**
     * Calls in quick succession may hold equal times but are still separate objects.
     */
    public Date getCurrentDate3() {
        return new Date();
    }

    /**
     * Same three-way check as checkClockDrift1, with its own readings.
     */
    public void checkClockDrift2() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Never returns normally: the checked Exception "Failed" is wrapped as the cause of an
     * unchecked RuntimeException, so callers need no throws clause.
     */
    public void throwWrappedException1() {
        try {
            // Thrown and caught within this method, so the catch block runs on every call.
            throw new Exception("Failed");
        } catch(Exception e) {
            // getCause() on the thrown RuntimeException returns the "Failed" exception.
            throw new RuntimeException(e);
        }
    }

    public void emptyLoop3() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello3(String[] args) { 
        System.out.println("Hello"); 
    }

    public Date getCurrentDate4() {
        return new Date();
    }

    /**
     * The first branch needs a clock moved backwards; the second needs the third reading to fall
     * in the same millisecond as now.
     */
    public void checkClockDrift3() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift4() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same wrapping as throwWrappedException1; a caller that catches RuntimeException receives it.
     */
    public void throwWrappedException2() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void emptyLoop4() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello4(String[] args) { 
        System.out.println("Hello"); 
    }

    public Date getCurrentDate5() {
        return new Date();
    }

    public void throwWrappedException3() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockDrift5() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void emptyLoop5() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello5(String[] args) { 
        System.out.println("Hello"); 
    }

    public Date getCurrentDate6() {
        return new Date();
    }

    public void throwWrappedException4() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void emptyLoop6() {
        for (int i = 0; i < 10; i++) { } 
    }

    /**
     * onCreate is the only lifecycle method this Activity overrides, so the layout below is all it
     * sets up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first; Android throws SuperNotCalledException when an Activity's onCreate skips
        // the superclass call.
        super.onCreate(savedInstanceState);
        // Setting the content view here, before the Activity is shown, gives the screen its layout
        // from the first frame.
        setContentView(R.layout.tuen_com_dorvotix_ybbdtqyb_appnofc57_activity_acykbzb51);
    }

    public static void printHello6(String[] args) { 
        System.out.println("Hello"); 
    }

    public Date getCurrentDate7() {
        return new Date();
    }

    /**
     * Like the other throwWrappedException methods, it ends every call with a RuntimeException.
     */
    public void throwWrappedException5() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void emptyLoop7() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello7(String[] args) { 
        System.out.println("Hello"); 
    }

    public Date getCurrentDate8() {
        return new Date();
    }

    public void throwWrappedException6() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Prints exactly one of the three messages per call.
     */
    public void checkClockDrift6() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void emptyLoop8() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello8(String[] args) { 
        System.out.println("Hello"); 
    }

    public Date getCurrentDate9() {
        return new Date();
    }

    /**
     * Catching the wrapped exception and reading getCause() yields a plain Exception with message
     * "Failed".
     */
    public void throwWrappedException7() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException8() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void emptyLoop9() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello9(String[] args) { 
        System.out.println("Hello"); 
    }

    /**
     * A new object on every call, so changing the returned Date affects no later result.
     */
    public Date getCurrentDate10() {
        return new Date();
    }

    public void throwWrappedException9() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHello10(String[] args) { 
        System.out.println("Hello"); 
    }

    public Date getCurrentDate11() {
        return new Date();
    }

    public void throwWrappedException10() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHello11(String[] args) { 
        System.out.println("Hello"); 
    }

    /**
     * Returns the time at the moment of the call, not when the Activity was created.
     */
    public Date getCurrentDate12() {
        return new Date();
    }

    public void throwWrappedException11() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void emptyLoop10() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello12(String[] args) { 
        System.out.println("Hello"); 
    }

    /**
     * The catch covers only the Exception thrown just above, since nothing else in the try block
     * can throw.
     */
    public void throwWrappedException12() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void emptyLoop11() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello13(String[] args) { 
        System.out.println("Hello"); 
    }

    /**
     * Ten empty iterations, like every emptyLoop method.
     */
    public void emptyLoop12() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello14(String[] args) { 
        System.out.println("Hello"); 
    }

    public void emptyLoop13() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello15(String[] args) { 
        System.out.println("Hello"); 
    }

    public void emptyLoop14() {
        for (int i = 0; i < 10; i++) { } 
    }

    /**
     * The output goes to standard output, not to the Activity's layout.
     */
    public static void printHello16(String[] args) { 
        System.out.println("Hello"); 
    }

    public void emptyLoop15() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello17(String[] args) { 
        System.out.println("Hello"); 
    }

    public void emptyLoop16() {
        for (int i = 0; i < 10; i++) { } 
    }

    public static void printHello18(String[] args) { 
        System.out.println("Hello"); 
    }

    /**
     * Takes no input and returns nothing, so calling it any number of times leaves the Activity
     * unchanged.
     */
    public void emptyLoop17() {
        for (int i = 0; i < 10; i++) { } 
    }

    public void emptyLoop18() {
        for (int i = 0; i < 10; i++) { } 
    }

    public void emptyLoop19() {
        for (int i = 0; i < 10; i++) { } 
    }

    public void emptyLoop20() {
        for (int i = 0; i < 10; i++) { } 
    }

    public void emptyLoop21() {
        for (int i = 0; i < 10; i++) { } 
    }

    /**
     * Last of the repeated loops; its body and bound match emptyLoop1.
     */
    public void emptyLoop22() {
        for (int i = 0; i < 10; i++) { } 
    }
}
