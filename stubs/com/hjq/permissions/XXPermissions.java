// Stand-in for the XXPermissions library (com.hjq.permissions, not served): asks Android whether
// permissions are granted, and opens the app's settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    public static boolean isSpecial(String permission) {
        return "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)
                || "android.permission.SYSTEM_ALERT_WINDOW".equals(permission)
                || "android.permission.WRITE_SETTINGS".equals(permission);
    }

    public static boolean isGranted(Context context, String permission) {
        switch (permission) {
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
                // Below API 30 this gives false, whereas XXPermissions checks the older READ and
                // WRITE_EXTERNAL_STORAGE grants on those Android versions.
                return Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager();
            case "android.permission.SYSTEM_ALERT_WINDOW":
                return Settings.canDrawOverlays(context);
            case "android.permission.WRITE_SETTINGS":
                return Settings.System.canWrite(context);
            default:
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(context, p)) denied.add(p);
        }
        return denied;
    }

    public static void startPermissionActivity(Activity activity, List<String> permissions,
                                               OnPermissionPageCallback callback) {
        PermissionFragment.openSettings(activity, permissions, callback);
    }
}
