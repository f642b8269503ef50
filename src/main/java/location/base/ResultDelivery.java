package location.base;

import result.ResultHandler;

/**
 * 结果分发接口
 * 
 * <p>定义了结果如何分发给订阅者
 */
public interface ResultDelivery {
    
    /**
     * 获取分发器名称
     * 
     * @return 名称
     */
    String getName();

    /**
     * 分发结果
     * 
     * @param result 要分发的结果
     */
    void deliverResult(ResultHandler result);
}
