/*
 * Detects root by looking for a loadable class, for files at decoded paths, and for a matching
 * line in a decoded file, logging a warning through Log.w whenever a signal is found. isRooted ORs
 * the three checks in that order, so later ones run only when earlier ones find nothing.
 */
package app.integrity;

import android.util.Log;

import app.config.ByteDecoders;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

// Strategy: Signal detection via class and file presence.
public class RootIndicators {

    public static boolean isRooted() {
        return hasKnownClass() || hasKnownPath() || hasMatchingFileLine();
    }

    public static boolean hasKnownClass() {
        try {
            // A successful Class.forName is itself the signal; the warning is logged only after
            // the lookup, so ClassNotFoundException skips it and returns false.
            Class.forName(ByteDecoders.decode(new byte[]{}, new byte[0]));
            String tag = ByteDecoders.cipher.decode(new byte[]{}, new byte[0]);
            String message = ByteDecoders.cipher.decode(new byte[]{}, new byte[0]);
            Log.w(tag, message);
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    public static boolean hasKnownPath() {
        String[] paths = {
                ByteDecoders.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
                ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
        };

        for (String path : paths) {
            if (BinaryPathChecker.fileExists(path)) {
                // The matched path is appended to the message so the log shows which location
                // triggered detection.
                Log.w(ByteDecoders.cipher.decode(new byte[]{}, new byte[0]),
                        ByteDecoders.cipher.decode(new byte[]{}, new byte[0]) + path);
                return true;
            }
        }
        return false;
    }

    public static boolean hasMatchingFileLine() {
        try {
            // The file path is decoded at run time; a missing or unreadable file raises
            // IOException, which is logged as an error and reported as false.
            String s = ByteDecoders.decode(new byte[]{49, 125, 4, -8, 109, -119, -63, 75, 114, 107, 89, -6, 111, -42, -63}, new byte[0]);
            BufferedReader r = new BufferedReader(new FileReader(s));
            String line;
            // Reports the first line that contains either marker.
            while ((line = r.readLine()) != null) {
                if (line.contains(ByteDecoders.cipher.decode(new byte[]{}, new byte[0])) || line.contains(ByteDecoders.cipher.decode(new byte[]{}, new byte[0]))) {
                    String s2 = ByteDecoders.cipher.decode(new byte[]{98, 116, -2, -125, -118, -86, -44, -9, 78, 97, -14, -124, -122, -95, -2}, new byte[0]);
                    StringBuilder result = new StringBuilder();
                    // The warning is built as this decoded prefix followed by the matching line
                    // itself.
                    String message = ByteDecoders.cipher.decode(new byte[]{3, 71, 110, 39, 66, 36, 78, -65, 62, 91, 96, 32,
                            66, 36, 78, -95, 50, 85, 115, 53, 85, 57, 78, -85, 52, 66, 111, 48, 7, 41, 0, -19, 54, 82, 108, 59, 85, 57, 84, -19}, new byte[0]);
                    Log.w(s2, result.append(message).append(line).toString());
                    return true;
                }
            }
            r.close();
        } catch (IOException e) {
            Log.e(ByteDecoders.decode(new byte[]{}, new byte[0]),
                    ByteDecoders.cipher.decode(new byte[]{}, new byte[0]), e);
        }
        return false;
    }
}
