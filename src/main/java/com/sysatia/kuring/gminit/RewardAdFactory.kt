/*
 * Supplies rewarded-video ad managers: createManager returns a new one on every call, while
 * rewardOne and rewardTwo are shared instances built on first access.
 */
package com.sysatia.kuring.gminit

// ============================================
// 激励视频广告工厂（用于创建不同的激励广告实例）
// ============================================
object RewardAdFactory {

    // 创建激励广告实例
    fun createManager(adUnitId: String, label: String): GmRewardAdManager {
        return GmRewardAdManager(adUnitId, label)
    }

    // 可以预创建多个激励广告实例
    val rewardOne: GmRewardAdManager by lazy {
        GmRewardAdManager(
            AdConfig.GMRDAd_ID_IN,  // 激励广告ID
            "激励视频1"
        )
    }

    /**
     * Uses the same ad unit ID as rewardOne, so only the label tells the two apart.
     */
    val rewardTwo: GmRewardAdManager by lazy {
        GmRewardAdManager(
            AdConfig.GMRDAd_ID_IN,  // 激励广告ID
            "激励视频2"
        )
    }
}
