package app.integrity;

import java.io.File;

public final class FileExistence {

    /**
     * True when a file or directory stands at the path.
     */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
