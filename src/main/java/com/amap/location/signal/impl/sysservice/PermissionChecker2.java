/*
 * Checks a permission against this process's own pid and uid through the context that
 * LocationManagerProxy supplies.
 */
package com.amap.location.signal.impl.sysservice;

import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Whether this process holds a permission.
 */
public class PermissionChecker2 {

    public static boolean hasPermission(String permission) {
        try {
            return LocationManagerProxy.context().checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            // Any failure, such as a missing context, reads as not granted.
            return false;
        }
    }
}
