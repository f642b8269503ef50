/*
 * Loads and shows rewarded video ads through the TTAdSdk, and reports their load, show and click
 * events through GetMapHttpUtil. A load starts from initPreloading or directShow and goes through
 * loadRwdAd. When the ad is cached it is stored in mTTRewardVideoAd, and then either shown at once
 * (the directShow path) or announced to the listener with onLoadSuccess. showRewardAd attaches a
 * fresh interaction listener to the stored ad and passes close, error and reward events to the
 * GirdMenuStateListener. Call init before loading, or every callback is dropped; release detaches
 * the listener and the activity.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

import java.lang.ref.WeakReference

/**
 * 激励广告
 */
class GmRewardAdManager(private val mAdUnitId: String, private val label: String) {

    /**
     * Callbacks to the caller; the adType they carry is the last value given to directShow or
     * showRewardAd.
     */
    interface GirdMenuStateListener {
        fun showVideoClosed(adType: Int)
        fun onEarnRewards()
        fun onShowError(adType: Int)
        fun onLoadError()
        fun onLoadSuccess()
    }

    private var mListener: GirdMenuStateListener? = null
    var mTTRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Ad callbacks read this field, not a captured copy, so a later show call changes the type
     * reported when an earlier ad closes.
     */
    private var mAdType: Int = 0
    /**
     * A weak reference, so a stored ad does not keep the activity alive; if the activity is
     * collected before caching, the automatic show is skipped.
     */
    private var mContextRef: WeakReference<Activity>? = null
    /**
     * True only after directShow; it decides whether a cached ad is shown at once or reported as
     * loaded.
     */
    private var mIsLoadedAndShow = false

    /**
     * Limits click reports to one per show: after the first show, showNum=1 and clickNum=0, so the
     * first click reports and sets clickNum=1, and a second click in that show is ignored.
     */
    var clickNum: Int = 0
    var showNum = 0


    /**
     * Set in onAdShow from the show ecpm; stays empty, or keeps the previous show's value, when
     * the mediation manager has no show ecpm.
     */
    private var adNetworkRitId = ""  // 代码位id
    private var adNetworkPlatformName = ""  // 平台名称

    private var preEcpm = ""

    fun init(listener: GirdMenuStateListener) {
        mListener = listener
    }

    /**
     * When AdConfig.ad_status is false, this and the other entry points return without any
     * listener callback.
     */
    fun initPreloading(activity: Activity, scenarioId: String) {

        if (!AdConfig.ad_status) {
            return
        }
        Log.e(AdConfig.TAG, "[${this.label}] 激励预加载！mScenarioId: $scenarioId")
        // Clears a flag left by an earlier directShow, so this preload does not show the ad.
        mIsLoadedAndShow = false

        loadRwdAd(activity, scenarioId)
    }

    /**
     * Loads a fresh ad and shows it once cached; this path never calls onLoadSuccess.
     */
    fun directShow(activity: Activity, scenarioId: String, mAdType: Int) {
        if (!AdConfig.ad_status) {
            return
        }
        Log.e(AdConfig.TAG, "[${this.label}] 激励预加载 directShow！")
        this.mAdType = mAdType
        mIsLoadedAndShow = true
        loadRwdAd(activity, scenarioId)
    }

    private fun loadRwdAd(activity: Activity, scenarioId: String) {
        mContextRef = WeakReference(activity)
        val activity = mContextRef?.get() ?: return
        // Each call makes a new loader, so an earlier load still in progress can call back later
        // and overwrite mTTRewardVideoAd.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(

            AdSlot.Builder()
                .setCodeId(mAdUnitId)
                .setOrientation(1)
                .build(), object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onError code = $code msg = $msg")
                    // On failure, mTTRewardVideoAd keeps any ad it held before.
                    mListener?.onLoadError()
                }

                override fun onRewardVideoCached() {
                    Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onRewardVideoCached 无参")
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onRewardVideoAdLoad")
                    mTTRewardVideoAd = ad
                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {

                    Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onRewardVideoCached 有参")
                    mTTRewardVideoAd = ad
                    // The automatic show passes an empty scene; if the ad is not ready yet,
                    // showRewardAd calls onShowError instead.
                    if (mIsLoadedAndShow) {

                        val girdMenuActivity = mContextRef?.get()
                        if (girdMenuActivity != null) {
                            showRewardAd(girdMenuActivity, mAdType, "")
                        }
                        // Skips onLoadSuccess and the loaded report on the directShow path.
                        return
                    }
                    mListener?.onLoadSuccess()
                    GetMapHttpUtil.reportAdReport(3, "GroMore", "", mAdUnitId, "jilivoid", "", "iapp")

                }
            })

        // Runs as soon as the request is made, before any load callback.
        GetMapHttpUtil.reportAdReport(2, "GroMore", "", mAdUnitId, "jilivoid", "", "iapp")

    }


    fun isReady(): Boolean {
        // False when no ad is stored or it has no mediation manager.
        return mTTRewardVideoAd?.mediationManager?.isReady ?: false
    }

    /**
     * Does not cancel a load in progress; a later cache callback still stores the ad, but with no
     * listener and no activity to show in.
     */
    fun release() {
        mTTRewardVideoAd = null
        mListener = null
        mContextRef?.clear()
        mContextRef = null
    }

    fun showRewardAd(activity: Activity, mAdType: Int, scene: String) {

        if (!AdConfig.ad_status) {
            return
        }
        this.mAdType = mAdType
        // Counted before the readiness check, so a failed attempt also raises showNum and allows a
        // click report on the next show.
        showNum += 1


        if (mTTRewardVideoAd != null && isReady()) {

            mTTRewardVideoAd?.let { ad ->
                ad.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {

                    override fun onAdShow() {
                        Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onAdShow")
                        // The tip is hidden again in onAdClose or onRewardArrived.
                        AdConfig.rewardTip?.showRewardTip("VIP发放中，请勿退出")

                        val mediationManager = ad.mediationManager
                        if (mediationManager?.showEcpm != null) {
                            adNetworkPlatformName = mediationManager.showEcpm.sdkName
                            adNetworkRitId = mediationManager.showEcpm.slotId
                            preEcpm = mediationManager.showEcpm.ecpm
                            Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] mTTRewardVideoAd onAdShow ecpm:${preEcpm} sdkName:${adNetworkPlatformName} slotId:${adNetworkRitId}")
                        }

                        GetMapHttpUtil.reportAdReport(0, adNetworkPlatformName, adNetworkRitId, mAdUnitId, "jilivoid", preEcpm, "iapp", "0", scene)

                    }

                    override fun onAdVideoBarClick() {
                        Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onAdVideoBarClick")
                        if (clickNum != showNum) {
                            GetMapHttpUtil.reportAdReport(1, adNetworkPlatformName, adNetworkRitId, mAdUnitId, "jilivoid", preEcpm, "iapp")
                            clickNum = showNum
                        }
                    }

                    override fun onAdClose() {
                        Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onAdClose")
                        AdConfig.rewardTip?.hideRewardTip()
                        // Reports the manager's current mAdType.
                        mListener?.showVideoClosed(this@GmRewardAdManager.mAdType)

                    }

                    override fun onVideoComplete() {
                        Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onVideoComplete")
                    }

                    override fun onVideoError() {
                        Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onVideoError")
                        mListener?.onShowError(this@GmRewardAdManager.mAdType)
                    }

                    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                        Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onRewardArrived, isRewardValid: $isRewardValid, extra: $extraInfo")
                        // Only a valid reward reaches the listener; the tip is hidden either way.
                        if (isRewardValid) {
                            mListener?.onEarnRewards()
                        }
                        AdConfig.rewardTip?.hideRewardTip()
                    }

                    override fun onSkippedVideo() {
                        Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] onSkippedVideo")
                    }

                    // Left empty; rewards are handled in onRewardArrived.
                    override fun onRewardVerify(
                            rewardVerify: Boolean, rewardAmount: Int,
                            rewardName: String?, errorCode: Int, errorMsg: String?
                    ) {

                    }
                })


                //展示广告
                ad.showRewardVideoAd(activity)
            }
        } else {
            Log.i(AdConfig.TAG, "[${this@GmRewardAdManager.label}] 请先加载广告或等待广告加载完毕后再调用show方法")
            // Uses the mAdType just set by this call.
            mListener?.onShowError(this.mAdType)
        }
    }

}
