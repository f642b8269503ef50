/*
 * Receives the messages of one download task on a main-looper Handler and turns them into status
 * changes on the DownloadData, writes through DownloadDao, and listener callbacks. Message 4097
 * starts the progress, and 4098 adds a chunk and may complete the download. Pause, cancel, delete
 * and error go through finish, which writes the record and notifies the listener only when the
 * status actually changes. setDownloadTask must be called before pause, cancel or destroy. After
 * destroy the listener is null, so onMessage ignores everything that is still delivered.
 */
package per.wsj.commonlib.downloader.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;

import app.download.DownloadListener;
import app.download.file.FileUtils2;
import download.DownloadDao;
import per.wsj.commonlib.downloader.data.DownloadData;
import per.wsj.commonlib.downloader.data.DownloadStatus;

/**
 * Controls one {@link DownloadTask}: turns its messages into the task's status, the saved record
 * and the listener's callbacks, on the main thread.
 */
public class DownloadTaskController {
    private final Context context;
    private final DownloadData downloadData;
    private DownloadListener listener;
    private DownloadTask downloadTask;
    /**
     * Start of the current speed window, in elapsedRealtime milliseconds.
     */
    private long speedTime;
    /**
     * Downloaded length at the start of the speed window.
     */
    private long speedBytes;

    /**
     * Built on the main looper, so listener callbacks run on the main thread whatever thread the
     * task posts from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    };

    public DownloadTaskController(Context context, DownloadData downloadData, DownloadListener listener) {
        this.context = context;
        this.downloadData = downloadData;
        this.listener = listener;
    }

    private void onMessage(Message msg) {
        // After destroy the listener is null, so late messages change neither the data nor the
        // saved record.
        if (listener == null) {
            return;
        }
        DownloadDao dao = DownloadDao.getInstance(context);
        switch (msg.what) {
            case 4097:
                // Progress info: the total, where it starts, and the file's Last-Modified.
                Bundle bundle = msg.getData();
                downloadData.setTotalLength(bundle.getLong("totalLength"));
                downloadData.setCurrentLength(bundle.getLong("currentLength"));
                downloadData.setLastModify(bundle.getString("lastModify"));
                downloadData.setStatus(DownloadStatus.DOWNLOADING);
                // saveData does not store current_length, so the start position set just above
                // stays only in memory until the next updateProgress.
                dao.saveData(downloadData);
                // Starts a fresh speed window at the resume point, so bytes downloaded before do
                // not count toward the speed.
                speedTime = SystemClock.elapsedRealtime();
                speedBytes = downloadData.getCurrentLength();
                break;
            case 4098:
                // arg1 is the size of the chunk. It is added to the running length.
                downloadData.setCurrentLength(downloadData.getCurrentLength() + msg.arg1);
                long current = downloadData.getCurrentLength();
                long total = downloadData.getTotalLength();
                downloadData.setProgress(FileUtils2.calcPercent(current, total));
                listener.onProgress(current, total, downloadData.getProgress());
                long now = SystemClock.elapsedRealtime();
                if (now - speedTime >= 1000) {
                    // The speed is length gained per second over the window. For example, going
                    // from 3,000,000 to 5,000,000 in 1250 ms gives 2,000,000 × 1000 / 1250 =
                    // 1,600,000 per second.
                    listener.onSpeed(current, total, (current - speedBytes) * 1000f / (now - speedTime));
                    speedTime = now;
                    speedBytes = current;
                }
                if (downloadData.getStatus() != DownloadStatus.DOWNLOADING) {
                    // A chunk that lands after the pause still counts in the saved progress.
                    dao.updateProgress(current, (int) downloadData.getProgress(), downloadData.getStatus(), downloadData.getUrl());
                } else if (total > 0 && current >= total) {
                    downloadData.setStatus(DownloadStatus.COMPLETED);
                    dao.updateProgress(current, 100, DownloadStatus.COMPLETED, downloadData.getUrl());
                    // After completion only the .temp companion is removed. The finished file
                    // stays.
                    FileUtils2.deleteChild(downloadData.getPath(), downloadData.getFileName() + ".temp");
                    listener.onSuccess(new File(downloadData.getPath(), downloadData.getFileName()));
                }
                break;
            case 4099:
                // Each range thread reports its pause; the first one tells the listener.
                finish(DownloadStatus.PAUSED);
                break;
            case 4101:
                finish(DownloadStatus.CANCELED);
                break;
            case 4112:
                // Skips deleting the files when the download is already deleted. finish then
                // returns early as well.
                if (downloadData.getStatus() != DownloadStatus.DELETED) {
                    FileUtils2.deleteChild(downloadData.getPath(), downloadData.getFileName());
                    FileUtils2.deleteChild(downloadData.getPath(), downloadData.getFileName() + ".temp");
                }
                finish(DownloadStatus.DELETED);
                break;
            case 4104:
                // Only the first error is reported. Later errors see the ERROR status and are
                // dropped.
                if (downloadData.getStatus() != DownloadStatus.ERROR) {
                    finish(DownloadStatus.ERROR);
                    listener.onError(String.valueOf(msg.obj));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves the progress under the new status and tells the listener once.
     */
    private void finish(int status) {
        // The early return makes repeated messages harmless. If three range threads each send
        // 4099, only the first one writes the record and calls onPause.
        int old = downloadData.getStatus();
        if (old == status) {
            return;
        }
        downloadData.setStatus(status);
        DownloadDao.getInstance(context).updateProgress(downloadData.getCurrentLength(),
                (int) downloadData.getProgress(), status, downloadData.getUrl());
        // finish has no callback for ERROR. The error case calls onError itself after this method
        // returns.
        if (status == DownloadStatus.PAUSED) {
            listener.onPause();
        } else if (status == DownloadStatus.CANCELED || status == DownloadStatus.DELETED) {
            listener.onCancel();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public int getStatus() {
        return downloadData.getStatus();
    }

    public DownloadData getDownloadData() {
        return downloadData;
    }

    public void pause() {
        // Needs setDownloadTask to have been called first.
        downloadTask.pause();
    }

    /**
     * A deleted download also loses its file; a stopped one keeps it for a later resume.
     */
    public void cancel(boolean isDeleted) {
        if (isDeleted) {
            downloadTask.cancel();
        } else {
            downloadTask.stop();
        }
    }

    public void destroy() {
        downloadTask.stop();
        // Queued messages are dropped. Anything posted later is ignored because the listener is
        // cleared on the next line.
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
