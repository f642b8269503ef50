package app.download;

/**
 * 下载回调的基础接口
 */
public interface DownloadBaseCallback {
}
