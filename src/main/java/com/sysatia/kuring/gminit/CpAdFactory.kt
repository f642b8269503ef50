/*
 * Provides the interstitial ad managers: two are created lazily and cached, and the factory method
 * builds a new one on each call.
 */
package com.sysatia.kuring.gminit

object CpAdFactory {

    // 懒加载，只有被调用时才初始化
    val cpOne: GmInterstitialAdManager by lazy {
        // The lazy initializer builds this instance on first access and reuses it afterwards.
        GmInterstitialAdManager(AdConfig.GMCPAd_ID_IN, "插屏1")
    }

    val cpTwo: GmInterstitialAdManager by lazy {
        GmInterstitialAdManager(AdConfig.GMCPAd_ID_IN_TWO, "插屏2")
    }

    /**
     * AsService uses this method, so its slots never share the cached cpOne or cpTwo instances.
     */
    fun createManager(adUnitId: String, label: String): GmInterstitialAdManager {
        return GmInterstitialAdManager(adUnitId, label)
    }

}
