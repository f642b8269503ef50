package com.sysatia.kuring.gminit

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.view.ViewGroup

/**
 * 广告 SDK 对外统一入口。
 * 公开接口均委托给 LZYInitJLAdsUtils 内部实现。
 */
object AdSdk {

    /**
     * 初始化 SDK。
     * @param reporter 可选，广告事件上报回调
     */
    @JvmStatic
    fun init(
        application: Application,
        appName: String,
        reporter: AdReporter? = null,
    ) {
        // Calling init again replaces reporter with the new argument, including null.
        AdConfig.appName = appName
        AdConfig.reporter = reporter
        LZYCPCounterHelper.init(application)
        // Without this registration, ActivityStackManager.getTopActivity always returns null.
        ActivityStackManager.init(application)
    }

    /**
     * 同步广告配置到 SDK。
     * @param ad_status 广告总开关
     * @param appId App ID
     * @param interstitialId 插屏广告 ID 1
     * @param interstitialId2 插屏广告 ID 2
     * @param feedId 信息流广告 ID 1
     * @param feedId2 信息流广告 ID 2
     * @param rewardId 激励视频广告 ID
     * @param splashId 开屏广告 ID 1
     * @param splashId2 开屏广告 ID 2
     * @param bottomSplashId 底部开屏广告 ID 1
     * @param bottomSplashId2 底部开屏广告 ID 2
     */
    @JvmStatic
    fun syncConfig(
        ad_status: Boolean,
        appId: String,
        interstitialId: String,
        interstitialId2: String,
        feedId: String,
        feedId2: String,
        rewardId: String,
        splashId: String, splashId2: String,
        bottomSplashId: String = "", bottomSplashId2: String = ""
    ) {
        // Every field is overwritten on each call; omitted bottom splash IDs reset to empty
        // strings rather than keeping earlier values.
        AdConfig.ad_status = ad_status
        AdConfig.Ad_ID = appId
        AdConfig.GMCPAd_ID_IN = interstitialId
        AdConfig.GMCPAd_ID_IN_TWO = interstitialId2
        AdConfig.FEEDSIMPLE_ID_ONE = feedId
        AdConfig.FEEDSIMPLE_ID_TWO = feedId2
        AdConfig.GMRDAd_ID_IN = rewardId
        AdConfig.GMSPAd_ID = splashId
        AdConfig.GMSPAd_TWO_ID = splashId2
        AdConfig.GMDDAd_ID = bottomSplashId
        AdConfig.GMDDAd_TWO_ID = bottomSplashId2
    }

    /**
     * 注册广告奖励提示回调，不需要可不设置。
     */
    @JvmStatic
    fun setRewardTip(rewardTip: AdRewardTip?) {
        // Passing null removes a previously registered tip callback.
        AdConfig.rewardTip = rewardTip
    }

    /**
     * 显示插屏广告。
     * @param activity 目标 Activity
     * @param scene 广告场景
     */
    @JvmStatic
    fun showInterstitial(activity: Activity, scene: String) {
        LZYInitJLAdsUtils.showAsServiceTurn(activity, scene)
    }

    /**
     * 显示激励视频广告。
     * @param dialog 关联的 Dialog
     * @param activity 当前 Activity，不需要可传 null
     * @param scene 广告场景
     * @param onComplete 完成后回调
     */
    @JvmStatic
    fun showRewardAd(
        dialog: Dialog,
        activity: Activity?,
        scene: String,
        onComplete: () -> Unit
    ) {
        // onComplete is passed by name, so other optional parameters of showAdJLTurn keep their
        // defaults.
        LZYInitJLAdsUtils.showAdJLTurn(dialog, activity, scene, onComplete = onComplete)
    }

    /**
     * 显示信息流广告。
     * @param container 广告容器 ViewGroup
     * @param scene 广告场景
     */
    @JvmStatic
    fun showFeedAd(activity: Activity, container: ViewGroup, scene: String) {
        LZYInitJLAdsUtils.showFeedAsServiceTurn(activity, container, scene)
    }

    /**
     * 预加载信息流广告，供 [showPreloadedFeedAdOrFallback] 使用。
     */
    @JvmStatic
    fun preloadFeedAd(activity: Activity) {
        LZYInitJLAdsUtils.preloadFeedAdThree(activity)
    }

    /**
     * 显示已预加载的信息流广告，若无缓存则降级处理。
     */
    @JvmStatic
    fun showPreloadedFeedAdOrFallback(
        activity: Activity,
        container: ViewGroup,
        scene: String,
    ) {
        // Without an earlier preloadFeedAd call there is no cache, so the fallback path is used.
        LZYInitJLAdsUtils.showPreloadedFeedAdThreeOrFallback(activity, container, scene)
    }

    /**
     * 显示双插屏广告。
     * @param activity 当前 Activity
     * @param scene 广告场景
     * @param onComplete 完成后回调
     */
    @JvmStatic
    fun showDoubleInterstitial(activity: Activity, scene: String, onComplete: ((String) -> Unit)? = null) {
        // onComplete may be null and is passed through unchanged.
        LZYInitJLAdsUtils.showAsServiceDoubleTurn(activity, scene, onComplete)
    }

    /**
     * 取消待执行的延迟任务并清空计数。
     */
    @JvmStatic
    fun clearPendingTasks() {
        // Clears both the delayed tasks and the counter held by LZYCPCounterHelper, which init
        // also sets up.
        LZYInitJLAdsUtils.clearDelays()
        LZYCPCounterHelper.clear()
    }
}
