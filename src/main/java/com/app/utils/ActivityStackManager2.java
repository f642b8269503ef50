/*
 * Keeps the app's live activities in one shared stack so it can find the top screen, finish all
 * screens but one, or finish everything and end the process. pushActivity adds and removeActivity
 * removes entries. ensureStack creates the stack on first use, and callers reach the single object
 * through getInstance.
 */
package com.app.utils;

import android.app.Activity;

import java.util.Iterator;

public class ActivityStackManager2 {
    private volatile java.util.Stack<Activity> activityStack;
    private static ActivityStackManager2 instance;
    /**
     * Set while finishOtherActivities is looping, so that a nested call on the same thread, which
     * the reentrant synchronized lock would let in, returns without touching the stack
     * mid-iteration.
     */
    private boolean finishing = false;

    private java.util.Stack<Activity> ensureStack() {
        if (activityStack == null) {
            activityStack = new java.util.Stack<>();
        }
        return activityStack;
    }

    public static ActivityStackManager2 getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager2.class) {
                instance = new ActivityStackManager2();
            }
        }
        return instance;

    }

    public synchronized void removeActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
        }
    }

    public synchronized void pushActivity(Activity activity) {
        ensureStack().add(activity);
    }

    public void finishAllAndExit() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        System.gc();//提醒系统及时回收
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public Activity getTopActivity() {
        if (activityStack == null) {
            activityStack = ensureStack();
        }
        // lastElement throws NoSuchElementException on an empty stack, so at least one activity
        // must have been pushed first.
        return activityStack.lastElement();
    }

    public synchronized void finishOtherActivities(Activity activity) {
        if (!finishing) {
            if (activityStack != null && activityStack.size() > 0) {
                finishing = true;
                Iterator<Activity> it = activityStack.iterator();
                while (it.hasNext()) {
                    Activity item = it.next();
                    if (item != null && activity != null) {
                        // Entries are kept when their class name matches the given activity, not
                        // only when they are that instance: with a stack of Main, Detail, Main and
                        // the first Main passed in, only Detail is finished.
                        if (!activity.getComponentName().getClassName().equals(item.getComponentName().getClassName())) {
                            if (!activity.equals(item)) {
                                item.finish();
                                // Removing through the iterator avoids the
                                // ConcurrentModificationException that a direct stack removal
                                // inside this loop would raise.
                                it.remove();
                            }
                        }
                    }
                }
                finishing = false;
            }
        }
    }

    public int getActivityCount() {
        return ensureStack().size();
    }
}
