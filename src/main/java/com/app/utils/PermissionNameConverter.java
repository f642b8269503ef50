package com.app.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of permission groups as the permission dialogs show them.
 */
public final class PermissionNameConverter {

    /**
     * The group name of a permission, or null for a permission the dialogs don't name.
     */
    static String groupName(String permission) {
        switch (permission) {
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return "位置权限";
            case "android.permission.CAMERA":
                return "相机权限";
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
            case "android.permission.READ_MEDIA_IMAGES":
            case "android.permission.READ_MEDIA_VIDEO":
                return "存储权限";
            case "android.permission.RECORD_AUDIO":
                return "录音权限";
            default:
                return null;
        }
    }

    /**
     * One name per group, in the order the permissions come; unnamed permissions are left out.
     */
    public static List<String> permissionsToNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = groupName(permission);
            if (name != null && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public static String listToString(Context context, List<String> names) {
        return TextUtils.join("、", names);
    }
}
