package app.integrity;

import java.io.File;

public class SuBinaryChecker {
    /**
     * True when an "su" binary lies in a folder of the PATH.
     */
    public static boolean isRooted() {
        String path = System.getenv("PATH");
        if (path == null) return false;
        for (String dir : path.split(":")) {
            if (new File(dir, "su").exists()) return true;
        }
        return false;
    }
}
