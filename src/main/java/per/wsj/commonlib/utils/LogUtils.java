/*
 * Wraps android.util.Log so each message is prefixed with the file name and line number of the
 * code that called the logger, e.g. "(MainActivity.java:42) -->loaded". Every public method checks
 * the enabled flag first. buildMessage then calls getCallerElement, which walks the current
 * thread's stack to find that caller's frame. Methods without a tag parameter log under TAG.
 */
package per.wsj.commonlib.utils;

import android.util.Log;

import java.util.Locale;

public class LogUtils {
    public static final String TAG = "wsjLib";
    /**
     * Checked before the message is built, so when false the stack walk in getStackTrace is
     * skipped as well.
     */
    private static boolean enabled = true;

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, buildMessage(msg));
        }
    }

    // first stack frame outside this class
    private static StackTraceElement getCallerElement() {
        StackTraceElement[] stackeElements = Thread.currentThread()
                .getStackTrace();
        // flag records whether the previous frame belonged to LogUtils. Frames before the first
        // LogUtils frame, such as the getStackTrace call itself, are passed over. The first
        // non-LogUtils frame after a run of LogUtils frames is returned, or null if there is none.
        boolean flag = false;
        StackTraceElement callerElement = null;
        String className = LogUtils.class.getName();
        boolean isLogClass;
        for (StackTraceElement se : stackeElements) {
            isLogClass = se.getClassName().equals(className);
            if (flag && !isLogClass) {
                callerElement = se;
                break;
            }
            flag = isLogClass;
        }
        return callerElement;
    }

    private static String buildMessage(String log) {
        StackTraceElement callerElement = getCallerElement();
        String strLoc = app.text.StringBuilderFactory.create("(")
                .append(callerElement.getFileName()).append(":")
                .append(callerElement.getLineNumber()).append(")")

                .toString();
        // Locale.US keeps the output format independent of the device's locale.
        return String.format(Locale.US, "%s -->%s", strLoc, log);
    }

    public static void debugWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, buildMessage(msg));
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    public static void errorWithTag(String tag, String msg) {
        if (enabled) {
            Log.e(tag, buildMessage(msg));
        }
    }

    public static void infoWithTag(String tag, String msg) {
        if (enabled) {
            Log.i(tag, buildMessage(msg));
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, buildMessage(msg));
        }
    }
}
