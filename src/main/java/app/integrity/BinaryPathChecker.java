/*
 * True when a file or a directory of any kind exists at the path.
 */
package app.integrity;

import java.io.File;

public class BinaryPathChecker {
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
