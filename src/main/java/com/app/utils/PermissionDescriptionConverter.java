/*
 * Builds the text explaining why the app wants the given permissions: each group name from
 * PermissionNameConverter maps to one Chinese line, and the lines are joined by newlines.
 */
package com.app.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Why the app asks for permissions, one line per permission group.
 */
public final class PermissionDescriptionConverter {

    public static String getPermissionDescription(Context context, List<String> permissions) {
        List<String> lines = new ArrayList<>();
        for (String name : PermissionNameConverter.permissionsToNames(context, permissions)) {
            switch (name) {
                case "位置权限":
                    lines.add("获取位置信息，用于获取本地天气数据");
                    break;
                case "相机权限":
                    lines.add("允许拍摄照片和视频，用于拍照打卡和视频打卡");
                    break;
                case "存储权限":
                    lines.add("允许访问照片和文件，用于相册照片添加水印");
                    break;
                // Any name other than location, camera or storage gets the recording line, so an
                // unrecognised group is described as audio.
                default:
                    lines.add("获取录音权限，录制音频用于视频打卡");
                    break;
            }
        }
        return String.join("\n", lines);
    }
}
