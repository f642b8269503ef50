/*
 * Appends the throwable's message to the caller's builder, which stays modified, then reports the
 * builder's whole text under the given type.
 */
package app.log;

import com.support.log.LogReporter;

public final class ExceptionLogger {

    public static void logException(final Throwable throwable, final StringBuilder builder,String type) {
        String name = throwable.getMessage();
        builder.append(name);
        LogReporter.report(type,builder.toString());
    }

}
