package location.base;

import app.location.AmapLocation2;

/**
 * 周期性服务接口
 * 
 * <p>提供名称、间隔与可用状态，并接收定位信息
 */
public interface PeriodicProvider {

    /**
     * 注册服务
     * 
     * @param info 定位信息
     */
    void register(AmapLocation2 info);

    /**
     * 是否可用
     * 
     * @return true=可以提供服务
     */
    boolean isAvailable();

    /**
     * 获取服务间隔
     * 
     * @return 间隔时间
     */
    int getInterval();

    /**
     * 获取服务名称
     * 
     * @return 服务名称
     */
    String getName();
}
