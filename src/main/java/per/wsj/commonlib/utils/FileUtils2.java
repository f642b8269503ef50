/*
 * Static helpers for files and streams: creating, deleting and sizing files and directories,
 * reading and writing whole files or streams, turning a Uri into a path, and reporting storage
 * sizes. writeStreamToFile, writeBytesToFile, prependText and recreateFile go through
 * createFileIfAbsent, which also makes missing parent directories. Byte counts become display text
 * through formatSize or the Android Formatter. Many methods catch and print exceptions, so
 * failures show up as null, empty or partial results rather than as thrown errors.
 */
package per.wsj.commonlib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.format.Formatter;

import app.integrity.FileExistence;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class FileUtils2 {

    /**
     * Deletes an existing file, then creates a new empty one at the same path. The returned File
     * names the path; it is not an open handle.
     */
    public static File recreateFile(String absolutePath) {
        File f = new File(absolutePath);
        if (isExisting(absolutePath))
            f.delete();
        createFileIfAbsent(absolutePath);
        return f;
    }

    public static String getPathFromUri(Context ctx, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme or with the file scheme is read as a plain path. Content Uris are
        // looked up through the media DATA column, and any other scheme gives null.
        String scheme = uri.getScheme();
        String ret = null;
        if (scheme == null) {
            ret = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            ret = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = ctx.getContentResolver().query(
                    uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                // An empty result or a missing column leaves ret as null, and the cursor is closed
                // either way.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        ret = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return ret;
    }

    public static String getFileSizeText(File f) {
        // A file reports its own length, and anything else is summed by getDirectorySize before
        // formatting. For example, 1536 bytes gives "1.50KB".
        long size = (f.isFile()) ? f.length() : getDirectorySize(f);
        String displaySize = formatSize(size);
        return displaySize;
    }

    public static InputStream openAsset(Context context, String fileName) throws IOException {
        AssetManager am = context.getResources().getAssets();
        InputStream in = am.open(fileName);
        return in;
    }

    public static File createDirectory(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static byte[] readStreamToBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        // The buffer holds 6144 bytes, but each read asks for at most 4096, so only the first 4096
        // are used. Reading stops when the stream returns -1, and the stream is left open for the
        // caller to close.
        byte[] temp = new byte[6144];
        int index = -1;
        while ((index = in.read(temp, 0, 4096)) != -1) {
            bytestream.write(temp, 0, index);
        }
        byte[] output = bytestream.toByteArray();
        return output;
    }

    public static byte[] writeZeroBytes(OutputStream out) throws IOException {
        // Writes a fixed block of 6144 zero bytes and returns that same array.
        byte[] zeroBytes = new byte[6144];
        out.write(zeroBytes);
        return zeroBytes;
    }

    /**
     * get the size of a directory and its files
     *
     * @param dir -
     * @return total size in bytes
     */
    private static long getDirectorySize(File dir) {
        long size = 0;
        try {
            // listFiles returns null for a path that is not a readable directory. The exception
            // that follows is caught, and the size summed so far is returned, which is 0 in that
            // case.
            File[] flist = dir.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 删除指定文件或文件夹及其下所有文件
     *
     * @param path 文件或文件夹完整绝对路径
     * @return false if the path does not exist
     */
    public static boolean deleteRecursively(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!isExisting(path)) {
            return flag;
        }
        if (file.isDirectory()) {
            String[] tempList = file.list();
            for (int i = 0; i < tempList.length; i++) {
                File temp = null;
                // The child path is built with or without an extra separator depending on whether
                // path already ends in one, so "/a/" and "/a" both give "/a/x".
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    //先删除文件夹里面的文件
                    String nextPath = path + "/" + tempList[i];
                    deleteRecursively(nextPath);
                }
            }
        }
        // Plain files also reach this line, and the method returns true whether or not this delete
        // succeeded.
        file.delete();
        flag = true;
        return flag;
    }

    /**
     * get the available size of the sd card
     *
     * @param context context
     * @return the size
     */
    public static String getSdAvailableSize(Context context) {
        // Statistics are read from the fixed path /mnt/sdcard, not from the path reported by
        // Environment.
        StatFs stat = new StatFs("/mnt/sdcard");
        // available block count
        long availableBlocks = stat.getAvailableBlocks();
        // get block size
        long blockSize = stat.getBlockSize();
        // Available bytes are the free blocks open to the app times the block size. For example,
        // 1000 blocks of 4096 bytes give 4096000 bytes before formatting.
        String availableBlockText = Formatter.formatFileSize(context, availableBlocks
                * blockSize);
        return availableBlockText;
    }

    /**
     * 向文件写入字节流内容
     *
     * @param absPath -
     * @param in      -
     */
    public static File writeStreamToFile(String absPath, InputStream in) {
        File file = null;
        OutputStream out = null;
        try {
            // The target file and its parent directories are created when absent, and the
            // FileOutputStream truncates any existing content.
            file = new FileUtils2().createFileIfAbsent(absPath);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int byteCount = -1;
            // Copies in 4096-byte chunks until the stream ends. The input stream is not closed
            // here, and the File is returned even if copying failed part way.
            while ((byteCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteCount);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * delete the specified file
     *
     * @param path -
     * @return always true
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (isExisting(path)) {
            file.delete();
        }
        // Returns true whether or not the path existed and whether or not the delete worked.
        return true;
    }

    public static String getFileName(String path) {
        // File.separator is used as a regex pattern; on Android it is "/", so "/sdcard/a/b.txt"
        // gives "b.txt". A path ending in a separator returns the last named segment, because
        // split drops trailing empty strings.
        String[] splits = path.split(File.separator);
        return splits[splits.length - 1];
    }

    public static BufferedWriter openUtf8Writer(String filePath) throws FileNotFoundException, UnsupportedEncodingException {
        // Opening creates the file or truncates an existing one. The caller owns the returned
        // writer and must close it, or the buffered text may never be written.
        OutputStream os = new FileOutputStream(new File(filePath));
        OutputStreamWriter osw = new OutputStreamWriter(os, StandardCharsets.UTF_8);
        BufferedWriter bw = new BufferedWriter(osw);
        return bw;
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName -
     * @return true -exist, false -not exist
     */
    public static boolean isExisting(String fileName) {
        return FileExistence.fileExists(fileName);
    }

    /**
     * Returns a new in-memory stream that already holds a copy of the given bytes, so later writes
     * go after them.
     */
    public static OutputStream newByteOutputStream(byte[] arrayBytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(arrayBytes);
        return out;
    }

    public static void prependText(String fileFullPath, String preStr) {
        try {
            // The whole file is read and rewritten with preStr in front, both times in GB2312.
            // Because readFileText ends every line with "\n", the rewritten file also gets
            // normalized line endings and a final newline. Any exception, such as a failed write,
            // is swallowed.
            createFileIfAbsent(fileFullPath);
            String read = readFileText(fileFullPath, "gb2312");
            preStr = preStr + read;
            try (FileOutputStream f = new FileOutputStream(fileFullPath);
                 OutputStreamWriter osr = new OutputStreamWriter(f, "gb2312")) {
                osr.write(preStr);
            }
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
    }

    /**
     * get the total size of the sd card
     *
     * @param context -
     * @return -
     */
    public static String getSdTotalSize(Context context) {
        StatFs stat = new StatFs("/mnt/sdcard");
        // block count
        long blockCount = stat.getBlockCount();
        // get block size
        long blockSize = stat.getBlockSize();
        // Total bytes are the full block count times the block size, including blocks the app
        // cannot use.
        String availableBlockText = Formatter.formatFileSize(context, blockCount
                * blockSize);
        return availableBlockText;
    }

    /**
     * 标准化字符串
     *
     * @param str      输入字符串
     * @param toRemove 待删除模式
     * @return 转化为小写 ，去除空白
     */
    public static String normalize(String str, String toRemove) {
        // Lower-casing happens before the removal, so toRemove matches only lower-case text. For
        // example, " Ab-C " with "-" gives "abc".
        return (str.toLowerCase().replace(toRemove, "")).trim();
    }

    /**
     * Read all the content of a text file.
     *
     * @param fileName -
     * @return the whole text in the file
     */
    public static String readFileText(String fileName) {
        // Decodes with the platform default charset.
        return readFileText(fileName, Charset.defaultCharset().name());
    }

    /**
     * The same in the given charset.
     */
    private static String readFileText(String fileName, String charsetName) {
        String strLine;
        FileInputStream fs;
        InputStreamReader input;
        LineNumberReader lir;
        StringBuilder buffer = new StringBuilder();
        try {
            fs = new FileInputStream(fileName);
            input = new InputStreamReader(fs, charsetName);
            lir = new LineNumberReader(input);
            // Each line is appended with "\n", so "\r\n" endings become "\n" and a final newline
            // is added even if the file had none. A missing file or any read error returns ""
            // instead of partial text.
            while ((strLine = lir.readLine()) != null) {
                buffer.append(strLine);
                buffer.append("\n");
            }
            input.close();
            lir.close();
            fs.close();
        } catch (Exception ex) {
            return "";
        }
        return buffer.toString();
    }

    /**
     * 判断sdcard是否被挂载
     *
     * @return true if the external storage is mounted
     */
    public static boolean isSdCardMounted() {
        String sdStatus = Environment.getExternalStorageState();
        return android.os.Environment.MEDIA_MOUNTED.equals(sdStatus);
    }

    /**
     * write bytes into a file
     *
     * @param file       -
     * @param arrayBytes -
     * @return -
     */
    public static File writeBytesToFile(String file, byte[] arrayBytes) {
        OutputStream out = null;
        File f = null;
        try {
            // Works like writeStreamToFile: parent directories are created, existing content is
            // replaced, and the File is returned even if the write failed.
            f = new FileUtils2().createFileIfAbsent(file);
            out = new FileOutputStream(f);
            out.write(arrayBytes);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * create file if absent, even if the directory not created yet.
     *
     * @param absPath full path
     * @return the file
     */
    public static File createFileIfAbsent(String absPath) {
        File file = new File(absPath);
        if (!file.exists()) {
            try {
                // The parent is everything before the last separator, so absPath must contain one.
                // Without it, substring(0, -1) throws an exception that this catch does not
                // handle.
                File dir = new File(absPath.substring(0, absPath.lastIndexOf(File.separator)));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // A creation failure is only printed, and the File is still returned for a path
                // that may not exist.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Formats a content size to be in the form of bytes, kilobytes, megabytes,
     * etc.
     *
     * @param size size value to be displayed
     * @return value that the size stands for
     */
    public static String formatSize(long size) {
        // Units step by 1024. Sizes under 1024, including negative ones, print as whole bytes such
        // as "512B". KB, MB and GB values use two decimals, so 1048576 gives "1.00MB" and
        // 1610612736 gives "1.50GB".
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else if (size >= 1024 && size < 1048576) {
            return String.format(Locale.CHINESE, "%.2fKB", (double) size / 1024);
        } else if (size >= 1048576 && size < 1073741824) {
            return String.format(Locale.CHINESE, "%.2fMB", (double) size / 1048576);
        } else if (size >= 1073741824) {
            return String.format(Locale.CHINESE, "%.2fGB", (double) size / 1073741824);
        }
        return null;
    }

    /**
     * open a input stream from a file.
     *
     * @param inputFile The full path of the input file
     * @return the input stream of file
     * @throws FileNotFoundException
     */
    public static InputStream openInputStream(String inputFile) throws FileNotFoundException {
        File f = new File(inputFile);
        // Throws if the file is missing. The returned buffered stream wraps the file stream, so
        // closing it closes both.
        FileInputStream fis = new FileInputStream(f);
        BufferedInputStream bis = new BufferedInputStream(fis);
        return bis;
    }

    public static InputStream bytesToInputStream(byte[] arrayBytes) {
        InputStream is = new ByteArrayInputStream(arrayBytes);
        return is;
    }

    /**
     * List the names of the sub directories of a directory.
     *
     * @param path directory path
     * @return the sub directory names, or null if the path cannot be listed
     */
    public String[] listSubDirNames(String path) {
        // listFiles returns null when the path is not a listable directory, and the method then
        // returns null too.
        File f = new File(path);
        File[] files = f.listFiles();
        if (files == null) {
            return null;
        }
        // The first pass puts each directory name at its original index and leaves null for files.
        // The second pass packs the non-null names in listing order, so the entries [a.txt, b, c]
        // give [b, c].
        String[] dirNames = new String[files.length];
        int count = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dirNames[i] = files[i].getName();
                count++;
            }
        }
        String name[] = new String[count];
        int length = files.length;
        count = 0;
        for (int i = 0; i < length; i++) {
            if (dirNames[i] != null && !dirNames[i].equals("")) {
                name[count] = dirNames[i];
                count++;
            }
        }
        return name;
    }

}
