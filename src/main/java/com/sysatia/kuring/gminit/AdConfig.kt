/*
 * Holds process-wide mutable state: AdSdk.init stores the app name and reporter, AdSdk.syncConfig
 * overwrites the master switch and the ad unit IDs, and AdSdk.setRewardTip stores the tip
 * callback.
 */
package com.sysatia.kuring.gminit

/**
 * SDK 全局配置与可注入回调。
 */
object AdConfig {

    // ===== 可注入回调 =====

    /** 上报回调，由调用方实现。 */
    @JvmField var reporter: AdReporter? = null

    /** 奖励提示回调，由调用方实现。 */
    @JvmField var rewardTip: AdRewardTip? = null

    /** 应用名称，由 AdSdk.init 赋值。 */
    @JvmField var appName = ""

    // ===== 开关与广告 ID =====
    @JvmField var adsFlag = 0
    @JvmField var feedAdsFlag = 0

    @JvmField var TAG = "TTMediationSDK"
    @JvmField var ad_status = false
    @JvmField var Ad_ID=""
    @JvmField var GMCPAd_ID_IN=""
    @JvmField var GMCPAd_ID_IN_TWO=""
    @JvmField var FEEDSIMPLE_ID_ONE=""
    @JvmField var FEEDSIMPLE_ID_TWO=""
    @JvmField var GMRDAd_ID_IN=""
    @JvmField var GMSPAd_ID=""
    @JvmField var GMSPAd_TWO_ID = ""

    /**
     * syncConfig sets both bottom splash IDs to an empty string when the caller omits them.
     */
    @JvmField var GMDDAd_ID=""
    @JvmField var GMDDAd_TWO_ID = ""

    const val KAIPING  = "kaiping"
    const val JILIVOID = "jilivoid"
    const val CHAPING  = "chaping"
    const val XINGXINLIU = "xinxiliu"
    const val IAPP_SCENE = "iapp"

    /**
     * Values for the type argument of AdReporter.reportAdReport.
     */
    const val REPORT_TYPE_SHOW       = 0
    const val REPORT_TYPE_CLICK      = 1
    const val REPORT_TYPE_REQUEST    = 2
    const val REPORT_TYPE_REQUEST_OK = 3
}
