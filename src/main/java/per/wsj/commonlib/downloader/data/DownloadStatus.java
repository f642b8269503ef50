/*
 * Lists download states as int codes that all share the 1<<12 bit (4096) and differ in the low
 * bits, with PENDING having none of them set. DownloadData and DownloadManager compare these
 * values with ==.
 */
package per.wsj.commonlib.downloader.data;

/**
 * 下载数据状态
 */
public class DownloadStatus {
    /**
     *预备下载
     */
    public static final int PENDING=1<<12;
    /**
     * 准备下载
     */
    public static final int PREPARING=1<<12|0x0001;

    /**
     *开始下载
     */
    public static final int DOWNLOADING=1<<12|0x0002;
    /**
     *暂停下载
     */
    public static final int PAUSED=1<<12|0x0003;
    /**
     * 下载完成
     */
    public static final int COMPLETED =1<<12|0x0004;
    /**
     * 下载出错
     */
    public static final int ERROR=1<<12|0x0005;

    /**
     * 取消下载
     */
    public static final int CANCELED=1<<12|0x0006;
    /**
     * 已删除
     */
    public static final int DELETED=1<<12|0x0007;
    /**
     * 下载中断
     */
    public static final int INTERRUPTED=1<<12|0x0008;

    /**
     *重试下载
     */
    public static final int RETRYING=1<<12|0x0009;

    /**
     * The low part is the hexadecimal literal 0x0010, which is sixteen.
     */
    public static final int WAITING_NETWORK=1<<12|0x0010;
}
