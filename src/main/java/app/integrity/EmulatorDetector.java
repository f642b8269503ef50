/*
 * True when any of four build-string markers matches: a fingerprint prefix, or a hardware or
 * product substring; context is unused.
 */
package app.integrity;

import android.content.Context;
import android.os.Build;

public class EmulatorDetector {
    public static boolean hasEmulatorFeatures(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
    }
}
