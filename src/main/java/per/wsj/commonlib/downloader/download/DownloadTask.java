/*
 * Downloads the file at url into directory/fileName and reports progress, errors and state changes
 * to a Handler as Message codes. The caller creates it with a Context, the download settings and a
 * Handler, then runs it on a worker thread. run either starts fresh, reading one stream with
 * downloadSingle or splitting into ranges with prepareRangeFiles, or resumes from an existing
 * file, a ".temp" progress file and a DownloadDao record. The ".temp" file holds one 16-byte slot
 * per thread (start long, then end long); each range callback writes its bytes into its own
 * memory-mapped region of the target and moves its slot's start forward. downloadRanges blocks
 * until every range has counted itself finished, and pause, stop and cancel only set volatile
 * flags that the read loops poll.
 */
package per.wsj.commonlib.downloader.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import download.DownloadDao;
import app.download.file.FileUtils2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import per.wsj.commonlib.downloader.data.DownloadData;
import per.wsj.commonlib.downloader.data.RangeArrays;
import per.wsj.commonlib.downloader.net.HttpClient;

/**
 * 下载任务
 **/
public class DownloadTask implements Runnable {

    /**
     * 任务上下文
     */
    private Context context;

    /**
     * 请求链接
     */
    private String url;

    /**
     * 保存文件夹
     */
    private String directory;

    /**
     * 保存文件名
     */
    private String fileName;

    /**
     * 线程数
     */
    private int threadCount;

    /**
     * 回调消息
     */
    private Handler handler;

    /**
     * 下载缓冲大小
     */
    private int bufferSize = 4096;

    /**
     * 进度文件大小
     */
    private int progressFileSize;

    /**
     * 每个线程的进度记录单位块的大小，包含start和end两个long
     */
    private int progressSlotSize = 8 * 2;

    /**
     * 是否正在暂停
     */
    private volatile boolean paused;

    /**
     * 是否已经停止
     */
    private volatile boolean stopped;

    /**
     * 是否正在取消
     */
    private volatile boolean cancelled;

    /**
     * 分段文件是否准备失败
     */
    private boolean rangeFilesFailed;

    /**
     * 已经结束的线程数
     */
    private int finishedCount;

    /**
     * 任务请求
     */
    private ArrayList<Call> calls;

    public DownloadTask(Context context, DownloadData downloadData, Handler handler) {
        this.context = context;
        url = downloadData.getUrl();
        directory = downloadData.getPath();
        fileName = downloadData.getFileName();
        threadCount = downloadData.getThreadCount();
        this.handler = handler;
        // Two longs per thread, so 3 threads give a 48-byte progress file.
        progressFileSize = progressSlotSize * threadCount;
    }

    /**
     * 发送进度信息
     *
     * @param totalLength   总大小
     * @param currentLength 当前大小
     * @param lastModify    最后修改时间
     * @param isSupportRange  是否支持断点续传
     */
    private void sendProgressInfo(long totalLength, long currentLength, String lastModify, boolean isSupportRange) {
        // Code 4097 carries the four values in a Bundle under fixed keys; the single-stream and
        // resume paths pass an empty lastModify.
        Message msg = Message.obtain();
        msg.what = 4097;
        Bundle bundle = new Bundle();
        bundle.putLong("totalLength", totalLength);
        bundle.putLong("currentLength", currentLength);
        bundle.putString("lastModify", lastModify);
        bundle.putBoolean("isSupportRange", isSupportRange);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 单线程下载
     */
    private void downloadSingle(Response response) {
        File file;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // OkHttp reports -1 here when the server sends no length, and that value is forwarded
            // unchanged.
            sendProgressInfo(response.body().contentLength(),0, "", false);
            // Any earlier file is removed first so the stream is written from byte zero rather
            // than appended or overlaid.
            FileUtils2.deleteChild(directory, fileName);
            file = FileUtils2.getOrCreateFile(directory, fileName);

            // 下载的方法
            if (file != null) {
                int len;
                is = response.body().byteStream();
                fos = new FileOutputStream(file);
                // 定义缓冲大小
                byte[] buffer = new byte[bufferSize];
                while ((len = is.read(buffer)) != -1) {
                    // Flags are checked after a read but before its write, so the bytes just read
                    // are dropped; stop reports 4101, cancel exits silently and pause is not
                    // checked on this path.
                    if (stopped) {
                        handler.sendEmptyMessage(4101);
                        break;
                    } else if (cancelled) {
                        break;
                    }
                    fos.write(buffer, 0, len);
                    // Each chunk is reported as its own message carrying only its length.
                    incrementProgress(len);
                }
                fos.flush();
            }
        } catch (Exception e) {
            sendError(e.toString());
        } finally {
            FileUtils2.closeQuietly(is);
            FileUtils2.closeQuietly(fos);
            // The response is closed on success, break and exception alike.
            FileUtils2.closeQuietly(response);
        }
    }

    /**
     * 准备把文件分隔开
     * 先把用到的文件和进度记录准备好
     */
    private void prepareRangeFiles(Response response) {
        RandomAccessFile raFile = null;
        FileChannel channelBuffer = null;
        RandomAccessFile rafBuffer = null;
        try {
            // 创建两个文件：下载文件，用于存储实际下载的内容
            // .temp文件，用于存储各线程的分段信息，如进度
            File downloadFile = new File(directory, fileName);
            File syncFile = new File(directory, fileName + ".temp");
            long totalLength = response.body().contentLength();
            sendProgressInfo(totalLength, 0,
                    FileUtils2.getLastModified(response), true);
            // 重置数据库中对应的记录
            DownloadDao.getInstance(context).resetData(url);
            // 1.先删除所有相关文件
            FileUtils2.deleteFiles(new File[]{downloadFile, syncFile});
            // 2.这个时候空文件已经建立
            downloadFile = FileUtils2.getOrCreateFile(directory, fileName);
            syncFile = FileUtils2.getOrCreateFile(directory, fileName + ".temp");
            // 3.RandomAccessFile可用于任意位置读写用，其中rws是打开方式
            // 当以rws方式打开时，对文件内容更新要同步更新到基础存储设备
            // 因此对文件修改的速度要慢一些
            raFile = new RandomAccessFile(downloadFile, "rws");
            raFile.setLength(totalLength);
            rafBuffer = new RandomAccessFile(syncFile, "rws");
            // 缓冲文件仅用于实时缓冲进度，1个线程的进度包含start和end
            rafBuffer.setLength(progressFileSize);
            channelBuffer = rafBuffer.getChannel();
            // 获取MappedByteBuffer
            MappedByteBuffer mappedBuffer = channelBuffer.map(FileChannel.MapMode.READ_WRITE, 0, progressFileSize);
            // 根据设置的线程数得到分段
            long range = totalLength / threadCount;

            for (int i = 0; i < threadCount; i++) {
                long start;
                long end;
                if (i == threadCount - 1) {
                    start = i * range;
                    end = totalLength - 1;
                } else {
                    start = i * range;
                    end = (i + 1) * range - 1;
                }
                // Relative puts write the slots back to back in thread order, start before end.
                mappedBuffer.putLong(start);
                mappedBuffer.putLong(end);
            }
        } catch (Exception e) {
            // run checks this flag and skips downloadRanges when preparation failed.
            rangeFilesFailed = true;
            sendError(e.toString());
        } finally {
            FileUtils2.closeQuietly(raFile);
            FileUtils2.closeQuietly(rafBuffer);
            FileUtils2.closeQuietly(channelBuffer);
            FileUtils2.closeQuietly(response);
        }
    }

    /**
     * 多线程下载
     */
    private void downloadRanges() {
        // 文件流对象
        final File file = FileUtils2.getOrCreateFile(directory, fileName);
        // 对应的进度文件
        final File tempFile = FileUtils2.getOrCreateFile(directory, fileName + ".temp");
        final RangeArrays rangeArrays = readRangeInfo(tempFile);
        // readRangeInfo has already sent the error when it returns null.
        if (rangeArrays == null) return;
        calls = new ArrayList<>();
        // 记录下载状态
        DownloadDao.getInstance(context).updateProgress(0, 0, 4098, url);
        for (int i = 0; i < threadCount; i++) {
            final int index = i;
            // A range finished before a pause has start past end and is not requested again.
            if (rangeArrays.starts[i] > rangeArrays.ends[i]) {
                // The null placeholder keeps calls aligned with thread indexes, since
                // downloadRange looks up its own call with calls.get(index).
                calls.add(null);
                incrementFinished();
                continue;
            }
            // Requests are enqueued asynchronously, so the callbacks run on HttpClient's threads
            // while this thread moves on to the wait below.
            Call call = HttpClient.getInstance().enqueueRange(url, rangeArrays.starts[i], rangeArrays.ends[i], new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request still counts as finished, otherwise the wait below would
                    // never reach threadCount.
                    sendError(e.toString());
                    incrementFinished();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // downloadRange increments the finished count itself in its finally block.
                    downloadRange(response, index, rangeArrays, file, tempFile);
                }
            });
            calls.add(call);
        }
        // 等待所有线程结束
        synchronized (this) {
            // incrementFinished synchronizes on this same object and calls notifyAll; the loop
            // re-checks the count after every wake-up.
            while (finishedCount < threadCount) {
                // On interrupt the method returns without waiting for the remaining ranges.
                try { wait(); } catch (InterruptedException e) { return; }
            }
        }
    }

    /**
     * 下载单个分段的文件内容
     *
     * @param response  网络连接的Response
     * @param index     线程索引
     * @param rangeArrays 下载起止位置数组
     * @param targetFile   存储下载的目标文件
     * @param syncFile   用于存储下载进度内容
     */
    private void downloadRange(Response response, int index, RangeArrays rangeArrays,
                               File targetFile, File syncFile) {

        // 相关文件句柄
        RandomAccessFile rafTarget = null;
        FileChannel targetChannel = null;
        MappedByteBuffer mappedTargetBuffer = null;
        RandomAccessFile rafSync = null;
        FileChannel syncChannel = null;
        MappedByteBuffer mappedSyncBuffer = null;
        InputStream is = null;

        try {
            rafTarget = new RandomAccessFile(targetFile, "rws");
            // 获取各个文件对应的Channel和MappedByteBuffer
            targetChannel = rafTarget.getChannel();
            // 这里拿到指定Range范围的MappedByteBuffer
            mappedTargetBuffer = targetChannel.map(FileChannel.MapMode.READ_WRITE, rangeArrays.starts[index],
                    rangeArrays.ends[index] - rangeArrays.starts[index] + 1);

            rafSync = new RandomAccessFile(syncFile, "rws");
            syncChannel = rafSync.getChannel();
            // The whole progress file is mapped so this thread can address its slot at offset 16 *
            // index.
            mappedSyncBuffer = syncChannel.map(FileChannel.MapMode.READ_WRITE, 0, progressFileSize);

            // 读取网络数据流
            is = response.body().byteStream();
            int len;
            byte[] buffer = new byte[bufferSize];
            while ((len = is.read(buffer)) != -1) {
                if (stopped) {
                    handler.sendEmptyMessage(4101);
                    // Cancelling the call for this index stops the ongoing transfer of the range.
                    calls.get(index).cancel();
                    break;
                }
                mappedTargetBuffer.put(buffer, 0, len);
                // 把该线程记录的起始位置后移已下载的长度
                long position = mappedSyncBuffer.getLong(progressSlotSize * index);
                mappedSyncBuffer.putLong(progressSlotSize * index, position + len);
                incrementProgress(len);
                // Cancel and pause are checked after the chunk is written and recorded, so those
                // bytes survive, unlike a stop.
                if (cancelled) {
                    handler.sendEmptyMessage(4112);
                    calls.get(index).cancel();
                    break;
                } else if (paused) {
                    handler.sendEmptyMessage(4099);
                    calls.get(index).cancel();
                    break;
                }
            }
        } catch (Exception e) {
            sendError(e.toString());
        } finally {
            // Reached when the loop ends or breaks, so paused, stopped and cancelled threads also
            // count toward the wait in downloadRanges, and so do failed ones.
            incrementFinished();
            FileUtils2.closeQuietly(rafTarget);
            FileUtils2.closeQuietly(targetChannel);
            FileUtils2.closeQuietly(is);
            FileUtils2.closeQuietly(rafSync);
            FileUtils2.closeQuietly(syncChannel);
            FileUtils2.closeQuietly(response);
        }
    }

    /**
     * 私有，增加已经完成的线程数目
     */
    private synchronized void incrementFinished() {
        // Runs on both range-callback threads and the thread in downloadRanges, so it is
        // synchronized, and notifyAll wakes the waiting loop.
        finishedCount++;
        notifyAll();
    }

    @Override
    public void run() {
        try {
            File file = new File(directory, fileName);
            File syncFile = new File(directory, fileName + ".temp");
            // 数据库中是否有记录？
            DownloadData downloadData = DownloadDao.getInstance(context).getData(url);
            // 如果没有下载文件和.temp文件，或者找不到下载记录，或者记录状态为4098，就重新下载
            if (!FileUtils2.fileExists(file) || !FileUtils2.fileExists(syncFile)
                    || downloadData == null || downloadData.getStatus() == 4098) {
                Response response = HttpClient.getInstance().request(url);
                if (response != null && response.isSuccessful()) {
                    // 支持断点多线程下载
                    if (FileUtils2.supportsRange(response)) {
                        // 根据Range的记录段，创建分段文件，是顺着相应的线程开始分段的Range
                        prepareRangeFiles(response);
                        // 根据分段来下载
                        if (!rangeFilesFailed) downloadRanges();
                    } else {
                        // 单线程下载
                        downloadSingle(response);
                    }
                } else {
                    sendError(response == null ? "no response" : "HTTP " + response.code());
                    FileUtils2.closeQuietly(response);
                }
            } else {
                // 文件和记录都存在，线程进度也就有了
                Response response = HttpClient.getInstance().requestResume(url, downloadData.getLastModify());
                // Saved progress is used only when the server answers with partial content.
                // Otherwise the ranges are rebuilt from a successful response.
                if (response != null && response.isSuccessful() && FileUtils2.isPartialContent(response)) {
                    // 提醒UI，替换总大小和进度值
                    progressFileSize = progressSlotSize * downloadData.getThreadCount();
                    sendProgressInfo(downloadData.getTotalLength(),
                         downloadData.getCurrentLength(), "", true);
                    // Only this response's status is used; downloadRanges issues new range
                    // requests from the saved starts.
                    FileUtils2.closeQuietly(response);
                } else if (response != null && response.isSuccessful()) {
                    // 不能续传时重新分段
                    prepareRangeFiles(response);
                } else {
                    sendError(response == null ? "no response" : "HTTP " + response.code());
                    FileUtils2.closeQuietly(response);
                    return;
                }
                // Reached after both the resume branch and the rebuild branch; the early return
                // covers the failed answer.
                if (!rangeFilesFailed) downloadRanges();
            }
        } catch (IOException e) {
            sendError(e.toString());
        }
    }

    /**
     * 读取进度文件，得到每个线程对应开始和结束的Range
     *
     * @param syncFile 落地存储的文件;为.temp
     * @return Range对象
     */
    public RangeArrays readRangeInfo(File syncFile) {
        RandomAccessFile rafSync = null;
        FileChannel channel = null;
        try {
            // Opens read-write because FileChannel.map in READ_WRITE mode requires it, and the
            // file grows if it is shorter than progressFileSize.
            rafSync = new RandomAccessFile(syncFile, "rws");
            channel = rafSync.getChannel();
            MappedByteBuffer mappedBuffer = channel
                    .map(FileChannel.MapMode.READ_WRITE, 0, progressFileSize);
            long[] starts = new long[threadCount];
            long[] ends = new long[threadCount];
            // Relative reads follow the same start-then-end order that prepareRangeFiles wrote.
            for (int i = 0; i < threadCount; i++) {
                starts[i] = mappedBuffer.getLong();
                ends[i] = mappedBuffer.getLong();
            }
            return new RangeArrays(starts, ends);
        } catch (Exception e) {
            sendError(e.toString());
        } finally {
            FileUtils2.closeQuietly(channel);
            FileUtils2.closeQuietly(rafSync);
        }
        // Null tells downloadRanges to stop; the error has already been sent.
        return null;
    }

    /**
     * 发送错误信息
     *
     * @param msgString 错误信息
     */
    public void sendError(String msgString) {
        Message msg = Message.obtain();
        // Code 4104 with the text of the error in obj.
        msg.what = 4104;
        msg.obj = msgString;
        handler.sendMessage(msg);
    }

    /**
     * 增加进度
     *
     * @param len 长度
     */
    public void incrementProgress(int len) {
         Message msg = Message.obtain();
         // Code 4098 with the chunk length in arg1; each chunk produces one message.
         msg.what = 4098;
         msg.arg1 = len;
         handler.sendMessage(msg);
    }

    public void pause() {
        // Volatile, so the range threads see it on their next chunk; only downloadRange reads this
        // flag.
        this.paused = true;
    }

    public void stop() {
        // Checked in both read loops before the chunk is written.
        this.stopped = true;
    }

    public void cancel() {
        // Checked in both read loops; only downloadRange sends 4112 for it.
        this.cancelled = true;
    }

}
