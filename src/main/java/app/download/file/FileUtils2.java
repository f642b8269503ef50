/*
 * Static helpers for a download feature: formatting byte counts and progress percentages, creating
 * and deleting files, reading resume-related headers from an OkHttp Response, hashing strings to
 * MD5 hex and picking a MIME type from a URL. The methods share no state. getOrCreateFile is the
 * only synchronized one. deleteChild and deleteFiles both go through deleteFile, so null and
 * missing files are skipped the same way everywhere.
 */
package app.download.file;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import okhttp3.Headers;
import okhttp3.Response;

public class FileUtils2 {

    /**
     * 将文件大小格式化
     */
    public static String formatFileSize(long size) {

        // Each unit is the previous one divided by 1024, and the largest unit strictly above 1
        // wins. So 1536 gives k = 1.5 and "1.50 KB", while exactly 1024 gives k = 1, fails the
        // test and prints "1024.00 B".
        double value = size;

        double k = value / 1024;
        double m = k / 1024;
        double g = m / 1024;
        double t = g / 1024;

        DecimalFormat df = new DecimalFormat("0.00");

        if (t > 1) {

            return df.format(t) + " TB";

        } else if (g > 1) {

            return df.format(g) + " GB";

        } else if (m > 1) {

            return df.format(m) + " MB";

        } else if (k > 1) {
            return df.format(k) + " KB";
        }

        return df.format(value) + " B";
    }

    /**
     * Returns finished/total as a percentage truncated to two decimals: 1234 of 5000 gives
     * 12340000/5000 = 2468.0, cast to 2468, then 24.68. Finished beyond total yields 0, and 0 of 0
     * gives NaN, which the int cast turns into 0.
     */
    public static float calcPercent(long finished, long total) {
        if (finished > total) {
            return 0f;
        }
        return (int) (finished * 10000d / total) * 1f / 100;
    }

    /**
     * 获取路径中的文件名
     *
     * @return filename
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.substring(Math.max(0, path.lastIndexOf("/")));
    }

    /**
     * 文件是否存在
     *
     * @return true or false
     */
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 删除文件
     *
     * @return true or false
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Turns each byte into two lowercase hex digits. Masking with 0xFF maps a negative byte such
     * as -1 to 255 ("ff") instead of a sign-extended int. The padding keeps 0x0a as "0a", so every
     * byte takes exactly two characters.
     */
    private static String toHexString(byte[] digest) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(digest[i] & 0xFF);
            if (hex.length() == 1) {
                buffer.append('0');
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    /**
     * get a file
     */
    public static synchronized File getOrCreateFile(String path, String name) {

        // Returns null when either part is empty. Otherwise it creates missing parent directories
        // and then the file, without checking either boolean result, so the returned File may not
        // exist on disk if creation failed.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            return null;
        }

        File pathF = new File(path);

        if (!pathF.exists()) {
            pathF.mkdirs();
        }

        File file = new File(pathF, name);

        if (!file.exists()) {

            try {

                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * 是否是断点续传的请求
     */
    public static boolean supportsRange(Response response) {
        final Headers headers = response.headers();

        // Any Content-Range header, or any Content-Length that parses as a number, even "0",
        // from a server that accepts byte ranges, counts as range support.
        if (!TextUtils.isEmpty(headers.get("Content-Range")))
            return true;

        if (parseContentLength(headers.get("Content-Length")) != -1
                && "bytes".equalsIgnoreCase(headers.get("Accept-Ranges")))
            return true;
        return false;
    }

    /**
     * Yields -1 both for a missing header and for text that is not a long, and the range check
     * treats the two alike. Any value that parses, negative included, passes.
     */
    private static long parseContentLength(String s) {
        if (s == null) return -1L;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * 获取服务器响应体返回的Last-Modified
     */
    public static String getLastModified(Response response) {
        return response.headers().get("Last-Modified");
    }

    /**
     * 计算字符串的MD5
     */
    public static String md5(String string) {
        // getBytes uses the platform default charset, so non-ASCII input hashes by that charset's
        // bytes; a null string throws NullPointerException.
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            return toHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Falls back to the decimal hashCode, which is not the 32 hex characters the MD5 path
            // returns.
            return String.valueOf(string.hashCode());
        }
    }

    /**
     * delete a child file
     */
    public static void deleteChild(String filePath, String fileName) {
        File file = new File(filePath, fileName);
        FileUtils2.deleteFile(file);
    }

    /**
     * 是否是断点续传，
     */

    public static boolean isPartialContent(Response response) {
        // 206 is the HTTP Partial Content status a server sends when it honours a Range request.
        return response.code() == 206;
    }

    /**
     * 获取文件的MineType
     */
    public static String getMimeType(String url) {
        String type = null;
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        try {
            // URLEncoder keeps letters, digits and dots, so an extension such as .apk survives
            // encoding for the lookup. Any type the map does not know falls back to
            // application/octet-stream.
            type = fileNameMap.getContentTypeFor(URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (type == null) {
            type = "application/octet-stream";
        }
        return type;
    }

    /**
     * A null argument is ignored, and an IOException from close is printed, not thrown, so this
     * can sit in a finally block without hiding an earlier exception.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    public static void deleteFiles(File... files) {
        for (File file : files) {
            deleteFile(file);
        }
    }
}
