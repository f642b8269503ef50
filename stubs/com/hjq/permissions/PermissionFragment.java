// Stand-in for the XXPermissions library (com.hjq.permissions, not served): a headless fragment that
// asks Android for the permissions and reports the answer through the interceptor.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    private static final int REQUEST = 1024;

    private List<String> permissions;
    private OnPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;

    public static void launch(Activity activity, List<String> permissions, OnPermissionInterceptor interceptor,
                              OnPermissionCallback callback) {
        PermissionFragment f = new PermissionFragment();
        f.permissions = permissions;
        f.interceptor = interceptor;
        f.callback = callback;
        activity.getFragmentManager().beginTransaction().add(f, null).commitAllowingStateLoss();
    }

    static void openSettings(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment f = new PermissionFragment();
        f.permissions = permissions;
        f.pageCallback = callback;
        activity.getFragmentManager().beginTransaction().add(f, null).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (pageCallback != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            startActivityForResult(intent, REQUEST);
        } else {
            // This stub sends every permission, special ones included, to requestPermissions,
            // whereas XXPermissions opens a settings page for special permissions such as
            // MANAGE_EXTERNAL_STORAGE.
            requestPermissions(permissions.toArray(new String[0]), REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        if (XXPermissions.getDenied(activity, permissions).isEmpty()) {
            pageCallback.onGranted();
        } else {
            pageCallback.onDenied();
        }
        detach(activity);
    }

    /**
     * The stub ignores requestCode, whereas XXPermissions drops a result whose code differs from
     * the one it asked with.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (int i = 0; i < names.length; i++) {
            if (results[i] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else {
                denied.add(names[i]);
                doNotAskAgain |= !activity.shouldShowRequestPermissionRationale(names[i]);
            }
        }
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissionRequest(activity, permissions, denied, doNotAskAgain, callback);
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
        detach(activity);
    }

    private void detach(Activity activity) {
        activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
