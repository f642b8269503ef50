/*
 * Groups five families of independent methods, each repeated under numbered names with identical
 * bodies. Static printHello methods print a fixed line, getCurrentDate methods return a fresh
 * timestamp, throwWrappedException methods always fail with an unchecked exception,
 * checkClockMonotonic methods compare successive wall-clock readings and print a verdict, and
 * spinLoop methods run an empty counted loop. The class has no fields, so no call changes what
 * another call does, and the methods can be called in any order; only the printing methods have an
 * effect outside themselves, through System.out.
 */
package com.ixrefen.demo;

import java.util.Date;

public class DiagnosticsDemo
{
    /**
     * Takes no arguments and sets nothing, since there are no fields; an instance is needed only
     * for the non-static methods.
     */
    public DiagnosticsDemo()
    {
    }

    /**
     * Prints Hello followed by the line separator to System.out; the array parameter, written in
     * the C-style form equal to String[], is never read, so its length, contents or a null
     * argument change nothing.
     */
    public static void printHello1(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello2(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello3(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello4(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello5(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello6(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello7(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello8(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello9(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello10(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello11(String hello[]){
        System.out.println("Hello");
    }
    public static void printHello12(String hello[]){
        System.out.println("Hello");
    }
    /**
     * Its body matches printHello1 exactly, so a change meant for every printHello variant has to
     * be made in each copy.
     */
    public static void printHello13(String hello[]){
        System.out.println("Hello");
    }
    /**
     * Builds a new Date from the current wall-clock time in milliseconds; each call returns a
     * separate mutable object, so a caller changing it does not affect dates returned by other
     * calls.
     */
    public Date getCurrentDate1()
    {
        return new Date();
    }

    /**
     * Never returns normally: it throws a checked Exception and converts it at once into an
     * unchecked RuntimeException, which lets the method omit a throws clause.
     */
    public void throwWrappedException1()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            // Passing e as the cause keeps the original failure, so getCause() yields the
            // Exception with message Failed, and the wrapper's own message becomes the cause's
            // toString(), here java.lang.Exception: Failed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes one clock sample as a baseline and compares later samples with it, printing exactly
     * one of three messages.
     */
    public void checkClockMonotonic1()
    {
        // System.currentTimeMillis() follows the wall clock, which can be set backwards, and that
        // is how the first branch can be reached.
        long start = System.currentTimeMillis();
        // Each test reads the clock again, so the equality check uses a third sample rather than
        // the one just compared: with start 1000, a second read of 1000 fails the less-than test,
        // and if the third read returns 1001 the forward message is printed.
        if(System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else
        if(System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * Two calls close together can return equal times because Date counts whole milliseconds, but
     * they never return the same object.
     */
    public Date getCurrentDate2()
    {
        return new Date();
    }

    public Date getCurrentDate3()
    {
        return new Date();
    }

    public Date getCurrentDate4()
    {
        return new Date();
    }

    /**
     * Callers see only a RuntimeException and must call getCause() to reach the checked Exception
     * inside it.
     */
    public void throwWrappedException2()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Readings taken microseconds apart often share one millisecond value, so Time stood still!
     * can be printed in normal running.
     */
    public void checkClockMonotonic2()
    {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else
        if(System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockMonotonic3()
    {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else
        if(System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public Date getCurrentDate5()
    {
        return new Date();
    }

    public void throwWrappedException3()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException4()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException5()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException6()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void checkClockMonotonic4()
    {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else
        if(System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public Date getCurrentDate6()
    {
        return new Date();
    }

    public void throwWrappedException7()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate7()
    {
        return new Date();
    }

    public Date getCurrentDate8()
    {
        return new Date();
    }

    public Date getCurrentDate9()
    {
        return new Date();
    }

    public void throwWrappedException8()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException9()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void checkClockMonotonic5()
    {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else
        if(System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public Date getCurrentDate10()
    {
        return new Date();
    }

    public void throwWrappedException10()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException11()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException12()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException13()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate11()
    {
        return new Date();
    }

    public Date getCurrentDate12()
    {
        return new Date();
    }

    public void throwWrappedException14()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException15()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException16()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate13()
    {
        return new Date();
    }

    public Date getCurrentDate14()
    {
        return new Date();
    }

    public Date getCurrentDate15()
    {
        return new Date();
    }

    public void checkClockMonotonic6()
    {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else
        if(System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public Date getCurrentDate16()
    {
        return new Date();
    }

    public void checkClockMonotonic7()
    {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else
        if(System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockMonotonic8()
    {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else
        if(System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * Fails the same way as throwWrappedException1, with a fresh exception pair on each call.
     */
    public void throwWrappedException17()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date on every call, exactly like getCurrentDate1.
     */
    public Date getCurrentDate17()
    {
        return new Date();
    }

    public void checkClockMonotonic9()
    {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else
        if(System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * Uses the same three-sample comparison as checkClockMonotonic1, so the same trace applies.
     */
    public void checkClockMonotonic10()
    {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else
        if(System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void spinLoop1()
    {
        // The semicolon ends the for statement, so the loop body is empty: i goes from 0 to 9, the
        // loop exits when i reaches 10, and nothing is visible outside the method.
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop2()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop3()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop4()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop5()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop6()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop7()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop8()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop9()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop10()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop11()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop12()
    {
        for(int i = 0; i < 10; i++);
    }

    public void spinLoop13()
    {
        // Same empty ten-pass loop as spinLoop1; i exists only inside the for statement, so
        // nothing is kept or returned.
        for(int i = 0; i < 10; i++);
    }
}
