/*
 * Interceptor for the XXPermissions library that explains a runtime permission request to the
 * user. launchPermissionRequest picks one of two paths. In portrait, with no ungranted special
 * permission that counts, it starts the request at once and shows a popup at the top of the window
 * 300 ms later. Otherwise it shows a non-cancelable dialog whose buttons either start the request
 * or report denial. The showDescription flag and the popupWindow field link the launch to
 * finishPermissionRequest, which clears the flag and closes the popup. The grant and denial hooks
 * forward results to the caller's callback.
 */
package com.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;
import com.dorvotix.ybbdtqyb.R;

import java.util.List;

/**
 * 自定义权限申请说明 Popup 弹窗
 */
public final class PermissionRationaleInterceptor implements OnPermissionInterceptor {
    /**
     * Main-thread handler that delays the popup until after the request has been launched.
     */
    public static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * True from launchPermissionRequest until finishPermissionRequest; showPopupWindow shows
     * nothing while it is false.
     */
    private boolean showDescription;
    /**
     * Built lazily on the first popup and reused by later requests on this instance, keeping the
     * activity it was first created with.
     */
    private PopupWindow popupWindow;
    /**
     * -1 means no preset; values 1 to 4 choose a fixed title and text in both the popup and dialog
     * paths, overwriting description.
     */
    private int permissionType = -1;

    /**
     * Filled from PermissionDescriptionConverter at launch when null or empty, then kept for later
     * launches on the same instance.
     */
    @Nullable
    private String description;

    public PermissionRationaleInterceptor(@Nullable String description) {
        this.description = description;
    }

    /**
     * Passing null leaves description empty, so the preset type or the converter supplies the
     * text.
     */
    public PermissionRationaleInterceptor(int permissionType) {
        this(null);
        this.permissionType = permissionType;
    }

    /**
     * On API 30+ asks the package manager for the system's label of the background-permission
     * option; below 30, or when that label is empty, uses the string resource instead.
     */
    @NonNull
    private String getBackgroundOptionLabel(Context context) {
        String str = "";
        if (Build.VERSION.SDK_INT >= 30) {
            str = String.valueOf(context.getPackageManager().getBackgroundPermissionOptionLabel());
        }
        return TextUtils.isEmpty(str) ? context.getString(R.string.common_permission_background_default_option_label) : str;
    }

    /**
     * Positive action of the denied dialog: dismisses it and opens the settings page for the
     * denied permissions. If that page reports success, the callback gets the full list with
     * allGranted true; a denial from the page is ignored.
     */
    private void startSettingsPage(Activity activity, final List<String> deniedPermissions, final OnPermissionCallback callback, final List<String> allPermissions, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        XXPermissions.startPermissionActivity(activity, deniedPermissions, new OnPermissionPageCallback() {
            @Override
            public void onGranted() {
                if (callback == null) {
                    return;
                }
                callback.onGranted(allPermissions, true);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Builds a go-to-settings dialog and returns silently when the activity is null, finishing or
     * destroyed. A single denied background-location or background-sensors permission gets a
     * dedicated hint that names the background option. Other lists get a generic hint naming the
     * permissions, and a list whose names cannot be resolved gets a message without names.
     */
    private void showDeniedDialog(Activity activity, List<String> allPermissions, final List<String> deniedPermissions, final OnPermissionCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String message = null;
        List<String> permissionNames = PermissionNameConverter.permissionsToNames(activity, deniedPermissions);
        if (!permissionNames.isEmpty()) {
            if (deniedPermissions.size() == 1) {
                String permission = deniedPermissions.get(0);
                if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                    message = activity.getString(R.string.common_permission_manual_assign_fail_background_location_hint, getBackgroundOptionLabel(activity));
                } else if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
                    message = activity.getString(R.string.common_permission_manual_assign_fail_background_sensors_hint, getBackgroundOptionLabel(activity));
                }
            }
            // Also covers every multi-permission case, where message is still null at this point.
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.common_permission_manual_assign_fail_hint, PermissionNameConverter.listToString(activity, permissionNames));
            }
        } else {
            message = activity.getString(R.string.common_permission_manual_fail_hint);
        }
        new AlertDialog.Builder(activity).setTitle(R.string.common_permission_alert).setMessage(message).setPositiveButton(R.string.common_permission_goto_setting_page, (dialog, which) -> startSettingsPage(activity, deniedPermissions, callback, allPermissions, dialog, which)).show();
    }

    // 动态权限拒绝，回调失败接口
    private static void notifyDenied(final OnPermissionCallback callback, final List<String> deniedPermissions, DialogInterface dialogInterface, int i) {
        // Negative button of the launch dialog: reports the permissions that were denied before
        // any request, with doNotAskAgain false, and requests nothing.
        dialogInterface.dismiss();
        if (callback == null) {
            return;
        }
        callback.onDenied(deniedPermissions, false);
    }

    private void requestPermissionsFromDialog(Activity activity, List<String> allPermissions, final OnPermissionCallback callback, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Passing this interceptor routes the results back to the granted, denied and finish hooks
        // of this class.
        PermissionFragment.launch(activity, allPermissions, this, callback);
    }

    /**
     * 关闭 Popup
     */
    private void dismissPopupWindow() {
        // Does nothing when the popup was never created or is already hidden.
        if (popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
    }

    /**
     * 显示自定义说明 Popup
     */
    private void showPopupWindow(Activity activity, List<String> allPermissions, ViewGroup parentView) {
        // Guards the 300 ms delayed call: if the request finished first, the flag is already false
        // and no popup appears.
        if (!showDescription) {
            return;
        }

        // The activity may have closed during the delay.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Log.e("tttt", "showPopupWindow allPermissions:" + allPermissions);
        Log.e("tttt", "type:" + permissionType);
        String permissionDescription;
        String titleDes;
        // Type 2 here mentions camera and storage, while the dialog path in
        // launchPermissionRequest uses storage only.
        if (permissionType == 1) {
            description = "获取位置信息，用于获取本地天气数据";
            titleDes = "位置权限";
        } else if (permissionType == 2) {
            description = "允许拍摄照片和视频，用于拍照打卡和视频打卡\n" +
                    "允许访问照片和文件，用于相册照片添加水印";
            titleDes = "相机权限、存储权限";
        } else if (permissionType == 3) {
            description = "允许拍摄照片和视频，用于拍照打卡和视频打卡";
            titleDes = "相机权限";
        } else if (permissionType == 4) {
            description = "获取录音权限，录制音频用于视频打卡";
            titleDes = "录音权限";
        } else {
            titleDes = "权限说明";
        }
        permissionDescription = description;
        showDescriptionPopup(activity, parentView, titleDes, permissionDescription);
    }

    private void showDescriptionPopup(Activity activity, ViewGroup parentView, String titleDes, String message) {
        if (popupWindow == null) {
            // Inflated against parentView only for layout params and not attached; the popup takes
            // ownership of the view.
            View contentView = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, parentView, false);
            popupWindow = new PopupWindow(activity);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setTouchable(true);
            // Lets touches outside the popup dismiss it.
            popupWindow.setOutsideTouchable(true);
        }

        View contentView = popupWindow.getContentView();
        TextView tvMessage = contentView.findViewById(R.id.tv_permission_description_message);
        tvMessage.setText(message);
        // 48 equals Gravity.TOP, so the full-width popup sits at the top of the decor view with no
        // offset.
        popupWindow.showAtLocation(parentView, 48, 0, 0);
    }

    public String getPermissionMessage(Context context, @NonNull List<String> permissions) {
        return PermissionDescriptionConverter.getPermissionDescription(context, permissions);
    }

    @Override
    public void deniedPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, @NonNull List<String> deniedPermissions, boolean doNotAskAgain, @Nullable OnPermissionCallback callback) {
        // The callback hears of the denial first, with the library's doNotAskAgain value passed
        // through unchanged.
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
        if (doNotAskAgain) {

            if (deniedPermissions.size() != 1) {
                return;
            }

            if ("android.permission.ACCESS_MEDIA_LOCATION".equals(deniedPermissions.get(0))) {
            }
            return;
        }

        if (deniedPermissions.size() != 1) {
            return;
        }

        String permission = deniedPermissions.get(0);
        getBackgroundOptionLabel(activity);

        if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
        } else if (!"android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
        }
    }

    /**
     * Clears the flag before dismissing, so a popup still waiting in mainHandler will not appear
     * after the request is over.
     */
    @Override
    public void finishPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, boolean skipRequest, @Nullable OnPermissionCallback callback) {
        showDescription = false;
        dismissPopupWindow();
    }

    @Override
    public void grantedPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, @NonNull List<String> grantedPermissions, boolean allGranted, @Nullable OnPermissionCallback callback) {
        // With no callback, granted results are dropped.
        if (callback == null) {
            return;
        }
        callback.onGranted(grantedPermissions, allGranted);
    }

    @Override
    public void launchPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, @Nullable OnPermissionCallback callback) {
        // Set before the request starts so that the delayed popup passes its guard.
        this.showDescription = true;
        // Computed before the request and reused by the dialog's negative button.
        List<String> denied = XXPermissions.getDenied(activity, allPermissions);

        // Filled only when empty; because the field persists, the first computed text is reused
        // next time unless permissionType overrides it.
        if (TextUtils.isEmpty(description)) {
            description = getPermissionMessage(activity, denied);
        }

        // 获取当前窗口的根视图（用于显示 Popup）
        ViewGroup parentView = (ViewGroup) activity.getWindow().getDecorView();

        // 竖屏且没有未授予的特殊权限时，直接申请并显示说明 Popup，否则先弹出说明对话框
        boolean allSpecialPermissions = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Any special permission (by XXPermissions.isSpecial) that is not yet granted switches to
        // the dialog path. MANAGE_EXTERNAL_STORAGE below API 30 does not count. Landscape always
        // takes the dialog path, while portrait with only CAMERA launches directly.
        for (String permission : allPermissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(activity, permission)) {
                // True on API 30+ for any special permission, and on older versions for any
                // special permission other than MANAGE_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= 30 || !TextUtils.equals("android.permission.MANAGE_EXTERNAL_STORAGE", permission)) {
                    allSpecialPermissions = false;
                    break;
                }
            }
        }
        if (allSpecialPermissions) {
            PermissionFragment.launch(activity, allPermissions, this, callback);
            // Runs 300 ms after the launch, so the popup overlays the system permission prompt.
            mainHandler.postDelayed(() -> {
                showPopupWindow(activity, allPermissions, parentView);
            }, 300);
        } else {
            Log.e("tttt", "allPermissions:" + allPermissions);
            Log.e("tttt", "type:" + permissionType);
            String permissionDescription;
            String titleDes;
            // Here type 2 is titled as storage only, unlike the popup path.
            if (permissionType == 1) {
                description = "获取位置信息，用于获取本地天气数据";
                titleDes = "位置权限";

            } else if (permissionType == 2) {
                description = "允许访问照片和文件，用于相册照片添加水印";
                titleDes = "存储权限";

            } else if (permissionType == 3) {
                description = "允许拍摄照片和视频，用于拍照打卡和视频打卡";
                titleDes = "相机权限";

            } else if (permissionType == 4) {
                description = "获取录音权限，录制音频用于视频打卡";
                titleDes = "录音权限";
            } else {
                titleDes = "权限说明";
            }
            permissionDescription = description;
            // Not cancelable, so the user must choose: the positive button starts the request
            // through this interceptor, and the negative one reports denial without requesting.
            new AlertDialog.Builder(activity)
                    .setTitle(titleDes)
                    .setMessage(permissionDescription)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_permission_granted, (dialog, which) -> requestPermissionsFromDialog(activity, allPermissions, callback, dialog, which))
                    .setNegativeButton(R.string.common_permission_denied, (dialog, which) -> notifyDenied(callback, denied, dialog, which)).show();
        }
    }
}
