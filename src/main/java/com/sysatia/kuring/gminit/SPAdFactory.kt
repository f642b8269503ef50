/*
 * Holds two splash ad managers, primary and secondary, each created once on first access from its
 * own pair of AdConfig IDs.
 */
package com.sysatia.kuring.gminit

// ===== 开屏广告单例 =====
object SPAdFactory {
    // 主开屏广告实例
    val splashOne: GmSplashAdManager by lazy {
        GmSplashAdManager(
            AdConfig.GMSPAd_ID,
            AdConfig.GMDDAd_ID,
            "Splash_Primary"
        )
    }

    // 备用开屏广告实例
    val splashTwo: GmSplashAdManager by lazy {
        GmSplashAdManager(
             AdConfig.GMSPAd_TWO_ID,
             AdConfig.GMDDAd_TWO_ID,
            "Splash_Secondary"
        )
    }

}
