/*
 * Gives every DownloadListener callback an empty body, so a subclass overrides only the events it
 * needs; being abstract, it must be subclassed before use.
 */
package app.download;

import java.io.File;

/**
 * 文件下载回调的空实现，按需重写
 */
public abstract class DownloadListenerAdapter implements DownloadListener {

    @Override
    public void onProgress(long currentByte, long totalBytes, float percent) {
    }

    @Override
    public void onSpeed(long currentByte, long totalBytes, float speed) {
    }

    @Override
    public void onSuccess(File file) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }
}
