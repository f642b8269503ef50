/*
 * Loads one full-screen video ad for a fixed unit id through the TTAdSdk native loader, shows it
 * in an Activity, and reports its load, show and click events through GetMapHttpUtil. Callers
 * register a GirdMenuStateListener with init, then call either initPreloading, which reports
 * onSuccess once the video is cached so showInterstitialFullAd can be called later, or directShow,
 * which shows the ad as soon as it is cached. The cached ad, the listener and the weak Activity
 * reference are shared state. onAdClose calls release, which clears all three, so init and a fresh
 * load are needed before the next display.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.sysatia.kuring.gminit.AdConfig.TAG

import java.lang.ref.WeakReference

/**
 * 插屏广告
 */
class GmInterstitialAdManager(private val mAdUnitId: String, private val label: String) {

    // 广告实例
    var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null

    /**
     * Counts calls to showInterstitialFullAd that got past the readiness check; the click handler
     * compares it with clickNum.
     */
    var showNum: Int = 0
    /**
     * Holds the showNum value at the last reported click, so at most one click is reported per
     * display. Example: after the first show, showNum is 1 and clickNum is 0. The first click
     * reports and sets clickNum to 1, and later clicks in that display are skipped.
     */
    var clickNum: Int = 0
    /**
     * These three are filled in onAdShow from the mediation manager's showEcpm and keep their
     * previous values when showEcpm is null.
     */
    private var adNetworkPlatformName = "" // 广告来源包名
    private var adNetworkRitId = "" // 广告位id
    private var preEcpm = "" // ecpm
    private val adType = "chaping" // 广告类型

    private var mListener: GirdMenuStateListener? = null
    /**
     * Weak so a pending load does not hold the Activity; handleAdCached reads it back when the
     * video is cached.
     */
    private var mContextRef: WeakReference<Activity>? = null

    //记录广告是否加载成功后直接展示的状态
    private var mIsLoadedAndShow = false

    /**
     * Starts an asynchronous load whose results arrive only through the listener below. The ad
     * object is stored from the load callback and from the cached callback with an argument. Only
     * the no-argument cached callback goes on to handleAdCached.
     */
    private fun loadInterstitialFullAd(mContext: Activity, mScenarioId: String) {
        mContextRef = WeakReference(mContext)
        mContextRef?.get() ?: return
        // 穿山甲广告
        val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(mContext)
        val adSlot = AdSlot.Builder()
            .setCodeId(mAdUnitId) // 广告ID
            .setOrientation(1) // 广告图片方向
            .build()

        mTTAdNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    Log.i(TAG, "[$label] onError code = $code msg = $msg")
                    mListener?.onError()
                }

                override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                    Log.i(TAG, "[$label] onFullScreenVideoAdLoad")
                    mTTFullScreenVideoAd = ttFullScreenVideoAd
                }

                override fun onFullScreenVideoCached() {
                    Log.i(TAG, "[$label] onFullScreenVideoCached 无参")
                    handleAdCached()
                }

                override fun onFullScreenVideoCached(mTTFullScreenVideoAd: TTFullScreenVideoAd?) {
                    Log.i(TAG, "[$label] onFullScreenVideoCached 有参")
                    this@GmInterstitialAdManager.mTTFullScreenVideoAd = mTTFullScreenVideoAd
                }
            },
        )

        GetMapHttpUtil.reportAdReport(2, "GroMore", "", mAdUnitId, adType, "", "iapp")
    }

    /**
     * In direct mode, shows with an empty scene, or reports onShowError(101) if the Activity has
     * been collected. In preload mode, it only notifies onSuccess and reports the load.
     */
    private fun handleAdCached() {
        if (mIsLoadedAndShow) {
            val context = mContextRef?.get() as? Activity
            if (context != null) {
                showInterstitialFullAd(context,"")
            } else {
                mListener?.onShowError(101)
            }
        } else {
            mListener?.onSuccess()
            GetMapHttpUtil.reportAdReport(3, "GroMore", "", mAdUnitId, adType, "", "iapp")
        }

    }

    /**
     * onShowError receives 101 (GMCPShowFail), and showVideoClosed receives GMCPFullClosed.
     */
    interface GirdMenuStateListener{
        fun onSuccess()
        fun onError()
        fun onShowError(i:Int)
        fun showVideoClosed(i:Int)

    }

    /**
     * 初始化预加载
     */
    fun initPreloading(activity: Activity, scenarioId: String){
        // Must be set before loading, because handleAdCached reads this flag when the cache
        // callback arrives.
        mIsLoadedAndShow = false
        Log.e(TAG, "[$label] 预加载 mScenarioId: $scenarioId")
        loadInterstitialFullAd(activity,scenarioId)
    }

    /**
     * 直接加载并展示
     */
    fun directShow(activity: Activity, scenarioId: String){
        mIsLoadedAndShow = true
        Log.e(TAG, "[$label] 直接加载并展示 mScenarioId: $scenarioId")
        loadInterstitialFullAd(activity,scenarioId)
    }

    /**
     * Must come before a load for callbacks to be delivered, and again after each close, since
     * release nulls the listener.
     */
    fun init(listener: GirdMenuStateListener) {
        this.mListener = listener
    }
    /*
显示全屏视频广告
 */
    fun showInterstitialFullAd(activity: Activity, scene: String) {
        // The ad must exist and its mediation manager must also report ready; otherwise the 101
        // error is sent.
        if (mTTFullScreenVideoAd == null || !isReady()) {
            Log.i(TAG, "[$label] 请先加载广告或等待广告加载完毕后再调用show方法")
            mListener?.onShowError(101)
            return
        }
        showNum++
        // 穿山甲广告展示
        mTTFullScreenVideoAd?.let { ad ->
            ad.setFullScreenVideoAdInteractionListener(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

                /**
                 * 广告展示
                 */
                override fun onAdShow() {

                    // The mediation manager exposes the network and eCPM of the ad actually shown,
                    // which feed the show and click reports.
                    val manager: MediationBaseManager? = ad.mediationManager
                    if (manager?.showEcpm != null) {
                        adNetworkPlatformName = manager.showEcpm.sdkName
                        adNetworkRitId = manager.showEcpm.slotId
                        preEcpm = manager.showEcpm.ecpm
                        Log.i(
                            TAG, "[$label] onAdShow ecpm:$preEcpm sdkName:$adNetworkPlatformName slotId:$adNetworkRitId"
                        )
                    }

                    GetMapHttpUtil.reportAdReport(0, adNetworkPlatformName, adNetworkRitId, mAdUnitId, adType, preEcpm, "iapp", "0", scene)

                    LZYCPCounterHelper.recordEvent()
                }

                /**
                 * 广告点击
                 */
                override fun onAdVideoBarClick() {
                    Log.e(TAG, "[$label] onAdVideoBarClick")

                    if (clickNum != showNum) {
                        GetMapHttpUtil.reportAdReport(1, adNetworkPlatformName, adNetworkRitId, mAdUnitId, adType, preEcpm, "iapp")
                        clickNum = showNum
                    }
                }

                /**
                 * 广告关闭
                 */
                override fun onAdClose() {
                    Log.e(TAG, "[$label] onAdClose")
                    mListener?.showVideoClosed(GMCPFullClosed)
                    LZYCPCounterHelper.fullToExecuteShowJL(activity, scene)
                    // Clears the ad after closing, so the same object cannot be shown again and
                    // isReady turns false until the next load.
                    release()
                }

                override fun onVideoComplete() {
                    Log.e(TAG, "[$label] onVideoComplete")
                }

                override fun onSkippedVideo() {
                    Log.e(TAG, "[$label] onSkippedVideo")
                }
            })

            // 展示广告
            ad.showFullScreenVideoAd(activity)
        }
    }

    /**
     * 返回广告加载是否完成
     */
    fun isReady(): Boolean {
        // A null mediation manager or a null isReady counts as not ready.
        return mTTFullScreenVideoAd != null && mTTFullScreenVideoAd?.mediationManager?.isReady == true
    }

    /**
     * Also drops the listener, so no callbacks reach the caller after a close unless init is
     * called again.
     */
    fun release() {
        mTTFullScreenVideoAd = null
        mListener = null
        mContextRef?.clear()
        mContextRef = null
    }

    companion object {
        /**
         * GMCPShowFail matches the literal 101 passed to onShowError above. Only GMCPFullClosed is
         * sent by this class.
         */
        const val GMCPShowFail = 101          // 展示失败
        const val GMCPFullClosed = 102        // 全屏关闭
        const val GMCPVideoComplete = 103     // 全屏播放完毕
        const val GMCPSkippedVideo = 104      // 点击跳过全屏播
    }


}
