/*
 * Reports whether the device shows signs of root through three independent checks: a substring
 * test on the build tags, a probe for files at decoded paths, and an attempt to run a decoded
 * command. Each check returns false rather than throwing when its signal is absent.
 */
package app.integrity;

import android.os.Build;

import app.config.ByteDecoders;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class BuildRootChecks {

    /**
     * Short-circuit order runs the cheap tag test first and executes the command only when both
     * earlier checks find nothing.
     */
    public static boolean isRooted() {
        return hasMatchingBuildTag() || hasKnownPath() || canExecuteCommand();
    }

    public static boolean hasMatchingBuildTag() {
        String buildTags = Build.TAGS;
        // Build.TAGS may be null, so the guard treats a missing value as no match instead of
        // throwing.
        return buildTags != null && buildTags.contains(ByteDecoders.decode(new byte[]{}, new byte[0]));
    }

    public static boolean hasKnownPath() {
        String[] paths = {
                ByteDecoders.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
        };

        // Returns on the first path BinaryPathChecker reports as existing.
        for (String path : paths) {
            if (BinaryPathChecker.fileExists(path)) {
                return true;
            }
        }
        return false;
    }

    public static boolean canExecuteCommand() {
        Process process = null;
        BufferedReader reader = null;
        try {
            // The command counts as runnable when it prints at least one line; any exception, such
            // as the program not being found, yields false.
            process = Runtime.getRuntime().exec(new String[]{ByteDecoders.decode(new byte[]{}, new byte[0]), ByteDecoders.cipher.decode(new byte[]{-97, -51}, new byte[0])});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return reader.readLine() != null;
        } catch (Exception e) {
            return false;
        } finally {
            // The finally block destroys the process and closes the reader on every exit,
            // including the early return.
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
