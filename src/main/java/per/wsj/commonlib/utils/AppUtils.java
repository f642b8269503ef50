/*
 * Static helpers for app and process information: first-letter capitalization, an
 * installed-package check, a list copy done through serialization, the current process name, and
 * version fields from the app's own PackageInfo. getVersionName and getVersionCode both go through
 * getPackageInfoValue, which picks a field by an integer selector and casts it to the type the
 * caller expects.
 */
package per.wsj.commonlib.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    /**
     * Upper-cases only the first character and keeps the rest as it is, so "hello" becomes
     * "Hello". An empty string returns null, and a null argument throws.
     */
    public static String capitalize(String str) {
        if (str.isEmpty()) {
            return null;
        } else
            return str.substring(0, 1).toUpperCase()
                    .concat(str.substring(1));
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        List<PackageInfo> packages = context.getApplicationContext().getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                // Installed names are lower-cased with the English locale before the comparison,
                // but pkgName is compared as given, so a match needs pkgName in lower case.
                if (packages.get(i).packageName.toLowerCase(Locale.ENGLISH).equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies by writing the whole list to an in-memory object stream and reading it back. The list
     * and every element must be serializable, or writeObject throws an IOException.
     */
    public static <T> List<T> deepCopyList(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
        objectOut.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream objectIn = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) objectIn.readObject();
        return dest;
    }

    public static String getProcessName() {
        // From Android P the framework returns the name directly; older releases read the
        // command-line file under /proc for this pid instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            try {
                //读取/proc/pid的进程名。
                File file = new File("/proc/" + Process.myPid() + "/" + "cmdline");
                BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
                // Only the first line is read and trimmed. A read failure, or an empty file that
                // makes readLine return null, ends in the catch and returns null.
                String processName = mBufferedReader.readLine().trim();
                mBufferedReader.close();
                return processName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static <T> T getPackageInfoValue(Context ctx, int type) {
        try {
            String pkgName = ctx.getPackageName();
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(pkgName, 0);
            // Selector 1 gives versionName, 2 gives versionCode boxed as an Integer, and any other
            // value falls back to versionName. Because the cast is unchecked, the caller's target
            // type must match the field chosen.
            if (type == 1) {
                return (T) pi.versionName;
            } else if (type == 2) {
                return (T) (Integer) pi.versionCode;
            } else {
                return (T) pi.versionName;
            }
        } catch (Exception e) {
            // When the package lookup fails, the result is an empty string whatever type the
            // caller expects.
            return (T) "";
        }
    }

    public static String getVersionName(Context ctx) {
        return getPackageInfoValue(ctx, 1);
    }

    public static int getVersionCode(Context ctx) {
        return getPackageInfoValue(ctx, 2);
    }

}
