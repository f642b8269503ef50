// Stand-in for the XXPermissions library (com.hjq.permissions, not served): hooks around a request.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/**
 * All four methods are abstract here, whereas XXPermissions gives them default bodies that
 * implementers may skip.
 */
public interface OnPermissionInterceptor {
    void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback);

    void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions,
                                  boolean allGranted, OnPermissionCallback callback);

    void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                 boolean doNotAskAgain, OnPermissionCallback callback);

    void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest,
                                 OnPermissionCallback callback);
}
