/*
 * Independent yes/no device checks read from Android system services, global settings, build
 * fields and network interfaces. No method keeps state, so each call reads the current value and
 * callers may run them in any order.
 */
package app.integrity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceSecurity {

    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as not ready.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAdbEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    public static boolean isGlobalFlagEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    public static boolean isSystemTimeSuspicious(Context context) {
        // A missing AUTO_TIME setting defaults to 1, so only an explicit 0, a manually set clock,
        // counts as suspicious.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 0;
    }

    public static boolean hasActiveVirtualInterface() {
        try {
            // If the interface list is null or a query throws, the catch swallows it and the
            // result is false.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean hasAnyPackage(Context context, String[] packages) {
        PackageManager pm = context.getPackageManager();
        // Returns at the first installed name; an empty array, like firstGroup, gives false.
        for (String p : packages) {
            try {
                pm.getPackageInfo(p, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    public static boolean isDebuggerAttached(Context context) {
        // Either a debugger connected now or a debuggable build flag is enough.
        return Debug.isDebuggerConnected()
                || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean hasValidDeviceProperties(Context context) {
        return !TextUtils.isEmpty(Build.FINGERPRINT) && !TextUtils.isEmpty(Build.MODEL)
                && !TextUtils.isEmpty(Build.BRAND);
    }

    public static boolean isRooted(Context context) {
        // firstGroup is empty, so only the PATH lookup for su can make this true.
        return SuBinaryChecker.isRooted() || hasAnyPackage(context, StringConstants.firstGroup);
    }
}
