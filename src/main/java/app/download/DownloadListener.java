package app.download;

import java.io.File;

/**
 * 文件下载回调接口
 */
public interface DownloadListener extends DownloadBaseCallback {

    /**
     * 下载进度更新
     *
     * @param currentByte 已下载的字节
     * @param totalBytes  总字节
     * @param percent     下载百分比
     */
    void onProgress(long currentByte, long totalBytes, float percent);

    /**
     * 下载速度
     *
     * @param currentByte 已下载的字节
     * @param totalBytes  总字节
     * @param speed       下载速度
     */
    void onSpeed(long currentByte, long totalBytes, float speed);

    /**
     * 下载完成
     *
     * @param file 文件
     */
    void onSuccess(File file);

    /**
     * 已取消
     */
    void onCancel();

    /**
     * 下载出错
     */
    void onError(String msg);

    /**
     * 已暂停
     */
    void onPause();

    /**
     * 开始下载
     */
    void onStart();
}
