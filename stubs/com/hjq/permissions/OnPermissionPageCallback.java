// Stand-in for the XXPermissions library (com.hjq.permissions, not served): the answer after the
// app's settings page closes.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    void onDenied();
}
