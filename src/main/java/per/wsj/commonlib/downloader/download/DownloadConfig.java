package per.wsj.commonlib.downloader.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool that runs download tasks: poolSize tasks at a time, the others wait in its queue.
 */
public class DownloadConfig {
    private static final DownloadConfig INSTANCE = new DownloadConfig();
    private int poolSize = 3;
    private int perMaxSize = 5;
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize,
            60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public static DownloadConfig getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public synchronized void setPoolSize(int poolSize) {
        // The maximum may never fall below the core size, so the order depends on the direction.
        if (poolSize > this.poolSize) {
            executor.setMaximumPoolSize(poolSize);
            executor.setCorePoolSize(poolSize);
        } else {
            executor.setCorePoolSize(poolSize);
            executor.setMaximumPoolSize(poolSize);
        }
        this.poolSize = poolSize;
    }

    /**
     * Most threads one download may use.
     */
    public void setPerMaxSize(int perMaxSize) {
        this.perMaxSize = perMaxSize;
    }
}
