package com.sysatia.kuring.gminit

/**
 * 广告上报回调接口，由调用方实现。
 */
interface AdReporter {
    /**
     * @param type          上报类型：0=展示 1=点击 2=请求 3=请求成功
     * @param adScene       广告场景标识
     * @param adId          广告位 ID
     * @param advertiser    广告主
     * @param style         广告样式标识
     * @param strategyId    策略 ID
     * @param logId         日志 ID
     * @param ecpm          eCPM，默认 "0"
     * @param price         竞价，默认 "0"
     */
    fun reportAdReport(
        type: Int,
        adScene: String,
        adId: String,
        advertiser: String,
        style: String,
        strategyId: String,
        logId: String,
        ecpm: String = "0",
        price: String = "0"
    )
}
