package com.sysatia.kuring.gminit

/**
 * 广告奖励提示回调接口，由调用方实现。
 */
interface AdRewardTip {
    /** 显示奖励提示。 */
    fun showRewardTip(msg: String)
    /** 隐藏奖励提示。 */
    fun hideRewardTip()
}
