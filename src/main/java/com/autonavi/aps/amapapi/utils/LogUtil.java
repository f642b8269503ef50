/*
 * Holds a shared Android Context and derives a working directory from it, while the logging
 * methods accept their arguments and do nothing. setContext must be called first, or
 * getExternalFilesPath returns an empty path.
 */
package com.autonavi.aps.amapapi.utils;

import android.content.Context;

import java.io.File;

// 日志相关方法均为空实现
public class LogUtil {
    
    /**
     * Static and unsynchronized, so the most recent setContext call applies to every caller.
     */
    public static Context context;
    
    public static void setContext(Context ctx) {
        context = ctx;
    }
    
    public static void logBoolean(String message, boolean value) {
    }
    
    public static void logDetailed(String tag, String msg, String ver, boolean debug) {
    }
    
    public static void logObjects(Object... objs) {
    }
    
    public static String getWorkDirectory() {
        // Ends with a trailing separator, so callers can append a file name directly.
        return getExternalFilesPath()+File.separator+ "amaplocationapi"+File.separator;
    }
    
    public static void logMessage(String prefix, boolean async, String msg) {
    }
    
    public static void logPair(String key, String value) {
    }
    
    public static void logThrowable(Throwable throwable) {
    }
    
    /**
     * 获取外部存储目录的路径
     * 
     * @return 返回外部存储区域的路径，未设置Context时返回空串
     */
    public static String getExternalFilesPath() {
        if (context == null) {
            return "";
        }
        File dir = context.getExternalFilesDir("");
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
