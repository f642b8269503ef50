package location.base;

import com.amap.location.support.bean.gnss.AmapSatellite;

import java.util.List;

/**
 * GNSS状态监听器接口
 *
 * <p>定义了 GNSS 状态变化的回调方法：
 * <ul>
 *     <li>onStarted - GNSS 启动</li>
 *     <li>onStopped - GNSS 停止</li>
 *     <li>onFirstFix - 首次定位成功</li>
 *     <li>onSatelliteChanged - 卫星状态变化</li>
 * </ul>
 */
public interface GnssListener {

    /**
     * GNSS 启动回调
     */
    void onStarted();

    /**
     * 卫星状态变化回调
     *
     * @param visibleCount 可见卫星数量
     * @param avgSnr 平均信噪比
     * @param satellites 卫星信息列表
     */
    void onSatelliteChanged(int visibleCount, float avgSnr,
            List<AmapSatellite> satellites);

    /**
     * GNSS 停止回调
     */
    void onStopped();

    /**
     * 首次定位成功回调
     *
     * @param timeToFirstFix 首次定位耗时
     */
    void onFirstFix(int timeToFirstFix);
}
