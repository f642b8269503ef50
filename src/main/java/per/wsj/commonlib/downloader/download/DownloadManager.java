/*
 * Runs downloads through a process-wide singleton that keeps four url-keyed maps: registered data,
 * listeners, and for each started download a DownloadTaskController and the DownloadTask runnable
 * it drives. startDownload builds both objects, fills the maps and hands the task to the executor
 * from DownloadConfig. Pause, stop, resume and delete then act through the controller. Stopping
 * drops only the controller and runnable, so restartTask can reuse the registered data, while
 * removeTask clears all four entries.
 */
package per.wsj.commonlib.downloader.download;

import android.content.Context;

import app.download.DownloadListener;
import download.DownloadDao;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.wsj.commonlib.downloader.data.DownloadData;
import per.wsj.commonlib.downloader.data.DownloadStatus;
import per.wsj.commonlib.downloader.net.HttpClient;

public class DownloadManager {
    private volatile static DownloadManager instance;
    private Context context;
    private Map<String, DownloadTaskController> tasks = new HashMap<>();
    private Map<String, DownloadData> dataMap = new HashMap<>();
    private Map<String, DownloadListener> listeners = new HashMap<>();
    private Map<String, DownloadTask> runnables = new HashMap<>();

    private DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Uses double-checked locking on the volatile field; only the first caller's context is kept,
     * and later arguments are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }

        return instance;
    }

    private DownloadData preparedData;

    public synchronized void prepareData(String url, String path, String fileName, int threadCount) {
        preparedData = new DownloadData();
        preparedData.setUrl(url);
        preparedData.setPath(path);
        preparedData.setFileName(fileName);
        preparedData.setThreadCount(threadCount);
    }


    public void removeTasks(String... url) {
        if (url != null) {
            for (String u : url
            ) {
                removeTask(u);
            }
        }
    }

    /**
     * Works as a toggle: a controller already in DELETED is dropped and the download restarted, a
     * url with no controller is started from its registered data, and any other url is stopped
     * with isDeleted true.
     */
    public void deleteTask(String url) {
        if (tasks.containsKey(url) && tasks.get(url).getStatus() == DownloadStatus.DELETED) {
            tasks.remove(url);
            runnables.remove(url);
            restartTask(url);
        } else {
            if (!tasks.containsKey(url)) {
                restartTask(url);
            } else {
                stopTask(url, true);
            }
        }

    }

    /**
     * Needs data stored for the url by registerData or an earlier start; with none, startDownload
     * receives null and throws on getUrl.
     */
    public DownloadManager start(String url) {
        startDownload(dataMap.get(url), listeners.get(url));
        return instance;
    }

    private synchronized void startDownload(DownloadData downloadData, DownloadListener downloadListener) {
        // A url that already has a controller is left alone, so repeated starts don't create a
        // second task.
        if (tasks.get(downloadData.getUrl()) != null) {
            return;
        }
        // A thread count of zero is raised to one before the task is built from this data.
        if (downloadData.getThreadCount() == 0) {
            downloadData.setThreadCount(1);
        }

        DownloadTaskController task = new DownloadTaskController(context, downloadData, downloadListener);

        DownloadTask downloadTask = new DownloadTask(context, downloadData, task.getHandler());
        task.setDownloadTask(downloadTask);
        dataMap.put(downloadData.getUrl(), downloadData);
        listeners.put(downloadData.getUrl(), downloadListener);
        runnables.put(downloadData.getUrl(), downloadTask);
        tasks.put(downloadData.getUrl(), task);
        // Submitted only after all maps are filled, so callbacks from the task find their entries.
        // a free thread exists before submission, so the task starts at once
        boolean hasFreeThread = DownloadConfig.getInstance().getExecutor().getActiveCount() < DownloadConfig.getInstance().getPoolSize();
        DownloadConfig.getInstance().getExecutor().execute(downloadTask);
        // For example, with a pool size of 3 and 3 active threads the flag is false, so the task
        // waits in the executor and onStart is not sent from here.
        if (hasFreeThread) {
            downloadListener.onStart();
        }
    }


    public DownloadData getTaskData(String url) {
        if (tasks.containsKey(url)) {
            return tasks.get(url).getDownloadData();
        } else {
            return null;
        }
    }

    public void restartTask(String url) {
        startDownload(dataMap.get(url), listeners.get(url));
    }

    public void resumeTask(String url) {
        // Only PAUSED or INTERRUPTED downloads resume; the controller is removed first because
        // startDownload returns early while one exists for the url.
        if (tasks.containsKey(url) && (tasks.get(url).getStatus() == DownloadStatus.PAUSED || tasks.get(url).getStatus() == DownloadStatus.INTERRUPTED)) {
            tasks.remove(url);
            startDownload(dataMap.get(url), listeners.get(url));
        }
    }


    public synchronized void registerData(DownloadData downloadData, DownloadListener downloadListener) {

        dataMap.put(downloadData.getUrl(), downloadData);

        listeners.put(downloadData.getUrl(), downloadListener);
    }


    public void pauseTask(String url) {
        if (tasks.containsKey(url)) {
            tasks.get(url).pause();
        }
    }

    public void stopTask(String url, boolean isDeleted) {
        if (tasks.get(url) != null) {
            // A PENDING task is taken out of the executor and onCancel is sent directly; any other
            // state is cancelled through the controller with isDeleted.
            if (tasks.get(url).getStatus() == DownloadStatus.PENDING) {
                DownloadConfig.getInstance().getExecutor().remove(runnables.get(url));
                listeners.get(url).onCancel();
            } else {
                tasks.get(url).cancel(isDeleted);
            }
            // dataMap and listeners keep their entries, so restartTask can start the url again.
            tasks.remove(url);
            runnables.remove(url);
        }

    }

    /**
     * 设置最大线程数，单个最大线程数
     *
     * @param poolTotal  线程总数
     * @param perMaxSize 单个最大使用线程
     */
    public void setThreadLimits(int poolTotal, int perMaxSize) {
        // Applies only when perMaxSize exceeds poolTotal and neither is zero: (3, 5) sets both
        // values, while (5, 3) or (0, 5) changes nothing.
        if (perMaxSize > poolTotal && poolTotal * perMaxSize != 0) {
            DownloadConfig.getInstance().setPoolSize(poolTotal);
            DownloadConfig.getInstance().setPerMaxSize(perMaxSize);
        }
    }

    public DownloadManager startWith(DownloadData downloadData, DownloadListener downloadListener) {
        startDownload(downloadData, downloadListener);
        return instance;
    }

    /**
     * Destroys the controller and clears all four maps, so a later start or restartTask for this
     * url has no data.
     */
    public void removeTask(String url) {
        if (tasks.containsKey(url)) {
            tasks.get(url).destroy();
            tasks.remove(url);
            listeners.remove(url);
            dataMap.remove(url);
            runnables.remove(url);
        }
    }

    public DownloadData queryData(String url) {
        return DownloadDao.getInstance(context).queryData(url);
    }

    public List<DownloadData> getAllData() {
        return DownloadDao.getInstance(context).getAllData();
    }

    public int getTaskCount() {
        // Counts runnables, whose entries are cleared by stop, delete and remove, so stopped
        // downloads are not included.
        return runnables.size();
    }

    public void stop(String url) {
        stopTask(url, false);
    }

    public void closeStreams(InputStream... inputStreams) {
        HttpClient.getInstance().closeStreams(inputStreams);
    }

    /**
     * Starts from the object stored by the latest prepareData; prepareData must be called first,
     * and the same object is reused until it is called again.
     */
    public DownloadManager downloadPending(DownloadListener downloadListener) {
        startDownload(preparedData, downloadListener);
        return instance;
    }



}
