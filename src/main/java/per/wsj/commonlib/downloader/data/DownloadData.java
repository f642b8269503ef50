/*
 * Holds one download's settings and live state, which DownloadManager keys by url, and carries
 * them between Android components as a Parcelable. The constructors start in different states: the
 * eight-argument one sets PREPARING, and the others keep the field default PENDING. writeToParcel
 * and the Parcel constructor must handle fields in the same order. lastModify, totalLength and
 * currentLength are not part of that order, so a copy rebuilt from a Parcel has them as null and
 * 0.
 */
package per.wsj.commonlib.downloader.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadData implements Parcelable {
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    private String url;
    private String path;
    private String fileName;
    private int priority;
    private int retryCount;

    public String getFileName() {
        return fileName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * This default applies to objects built by the shorter constructors or through setters; the
     * eight-argument constructor replaces it with PREPARING.
     */
    private int status=DownloadStatus.PENDING;

    public int getThreadCount() {
        return threadCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The int argument is widened into the long field, so sizes above Integer.MAX_VALUE can only
     * be set through the eight-argument constructor.
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * DownloadManager turns a value of zero into one before it builds the task.
     */
    private int threadCount;


    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public long getFileSize() {
        return fileSize;
    }

    private long fileSize;

    public String getPath() {
        return path;
    }

    private float progress;
    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    private String tag;

    /**
     * Saved progress of a range download, read back from download_info for a resume.
     */
    private String lastModify;
    private long totalLength;
    private long currentLength;

    public String getLastModify() {
        return lastModify;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    /**
     * This is the full constructor; it marks the download PREPARING rather than PENDING and leaves
     * progress at zero.
     */
    public DownloadData(String url, String path, int threadCount, String fileName, int priority, int retryCount, String tag, long fileSize) {
        this.url = url;
        this.path = path;
        this.threadCount = threadCount;
        this.priority = priority;
        this.status = DownloadStatus.PREPARING;
        this.fileName = fileName;
        this.retryCount = retryCount;
        this.tag = tag;
        this.fileSize = fileSize;
    }

    public DownloadData(String url, String path, String fileName) {
        this.url = url;
        this.path = path;
        this.fileName = fileName;
    }

    public DownloadData(String url, String path, String fileName, int threadCount) {
        this.url = url;
        this.path = path;
        this.fileName = fileName;
        this.threadCount = threadCount;
    }

    public DownloadData() {
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout: each write must match the read at the same position in
        // the Parcel constructor, or values land in the wrong fields.
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeString(this.fileName);
        dest.writeInt(this.priority);
        dest.writeInt(this.retryCount);
        dest.writeFloat(this.progress);
        dest.writeInt(this.status);
        dest.writeInt(this.threadCount);
        dest.writeLong(this.fileSize);
        dest.writeString(this.tag);
    }

    /**
     * Reads fields back in exactly the writeToParcel order; fields not written there keep their
     * defaults.
     */
    public DownloadData(Parcel in) {
        this.url = in.readString();
        this.path = in.readString();
        this.fileName = in.readString();
        this.priority = in.readInt();
        this.retryCount = in.readInt();
        this.progress = in.readFloat();
        this.status = in.readInt();
        this.threadCount = in.readInt();
        this.fileSize = in.readLong();
        this.tag = in.readString();
    }

    /**
     * The Android Parcelable contract requires this to rebuild single objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<DownloadData> CREATOR = new Parcelable.Creator<DownloadData>() {
        @Override
        public DownloadData createFromParcel(Parcel source) {
            return new DownloadData(source);
        }

        @Override
        public DownloadData[] newArray(int size) {
            return new DownloadData[size];
        }
    };
}
