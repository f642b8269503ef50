/*
 * Loads one feed ad through the ad SDK, then renders it into a container the caller supplies, and
 * reports load, show and click events through GetMapHttpUtil.reportAdReport. initPreloading must
 * run first: its load listener keeps the first returned ad in mTTFeedAd and notifies the
 * GirdMenuStateListener. showAd then registers render callbacks and calls render, and the ad view
 * is attached only in onRenderSuccess. Every load outcome clears mIsLoadAndShow and onAdShow sets
 * it, so isReady turns false once the ad has been displayed. release destroys the ad and drops the
 * listener.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.app.utils.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener

class GmFeedAdManager(private val mAdUnitId: String, val label:String) {

    /**
     * Replaced on each initPreloading call and cleared by release, so safe-call callbacks after
     * release notify no one.
     */
    private var mListener:GirdMenuStateListener?=null

    /**
     * Read by isReady, so an ad that has already been shown is not reported ready again until a
     * new load finishes.
     */
    var mIsLoadAndShow = false
    var mTTFeedAd: TTFeedAd? = null

    /**
     * These three are filled from showEcpm in onAdShow and reused by the click report; they stay
     * empty until a show delivers a non-null showEcpm.
     */
    private var adNetworkPlatformName = ""
    private var adNetworkRitId = ""
    private var preEcpm = ""
    /**
     * Together with showNum this allows one click report per showAd call: after a second showAd,
     * showNum is 2, so the first click reports and sets clickNum to 2, and later clicks are
     * skipped until showNum becomes 3.
     */
    private var clickNum = 0
    private var showNum = 0


    fun initPreloading(
        context: Context, listener: GirdMenuStateListener,
        adType: Int = -1, sceneDetail: String = "0"
    ) {
        // With ads disabled, no listener is stored and no load starts, so no callback ever fires.
        if (!AdConfig.ad_status) {
            return
        }
        mListener=listener
        mIsLoadAndShow = false

        val adNativeListener = object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i(AdConfig.TAG, "[${label}] onError code = ${code} msg = ${message}")
                mIsLoadAndShow = false
                mListener?.onLoadError()
            }

            override fun onFeedAdLoad(result: MutableList<TTFeedAd>?) {
                Log.i(AdConfig.TAG, "[${label}] onFeedAdLoad list.size = ${result?.size}")
                // A null list returns before the listener is called, so neither onLoadSuccess nor
                // onLoadError is delivered.
                if (result == null) {
                    return
                }

                // An empty list still reaches onLoadSuccess and the report below, and any earlier
                // mTTFeedAd is kept.
                if (result.isNotEmpty()) {
                    mTTFeedAd = result[0]

                    mTTFeedAd?.let {
                        PrintUtil.printLoadInfo(it.mediationManager)
                    }
                }

                mIsLoadAndShow = false
                mListener?.onLoadSuccess()
                GetMapHttpUtil.reportAdReport(3,"GroMore","",mAdUnitId,"xinxiliu","","iapp","0",sceneDetail)
            }

        }

        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        val widthDp: Int = ScreenUtils.getScreenWidth(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(mAdUnitId)
            .setImageAcceptedSize(
                widthDp,
                ScreenUtils.dp2px(0, context)
            )
            .setAdCount(1)
            .build()
        // The request is asynchronous; its results arrive through adNativeListener, while the
        // report on the next line is sent at once, before either callback.
        adNative.loadFeedAd(adSlot, adNativeListener)

        GetMapHttpUtil.reportAdReport(2,"GroMore","",mAdUnitId,"xinxiliu","","iapp","0",sceneDetail)
    }

    fun isReady(): Boolean {
        // All three conditions must hold: an ad exists, it has a mediation manager, and that
        // manager reports ready.
        val isLoadSuccess = mTTFeedAd != null && mTTFeedAd!!.mediationManager != null && mTTFeedAd!!.mediationManager.isReady

        return isLoadSuccess && !mIsLoadAndShow
    }

    fun release(){
        mTTFeedAd?.destroy()
        mTTFeedAd=null
        mListener=null
    }

    fun showAd(flContent: ViewGroup, activity: Activity, scene: String) {
        if (mTTFeedAd == null) {
            Log.i(AdConfig.TAG, "[${label}] 请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        // Counted before the readiness check, so a call that renders nothing still lets a later
        // click report.
        showNum++
        flContent.removeAllViews()

        val ad: TTFeedAd = mTTFeedAd!!
        Log.i(AdConfig.TAG, "[${label}] button text ${ad.buttonText}")
        Log.i(AdConfig.TAG, "[${label}] isReady = ${ad.mediationManager.isReady}")
        Log.i(AdConfig.TAG, "[${label}] isExpress = ${ad.mediationManager.isExpress}")

        // When mediation is not ready, nothing is rendered and the container stays empty.
        if (ad.mediationManager.isReady) {
            ad.setExpressRenderListener(object : MediationExpressRenderListener {
                override fun onAdClick() {
                    Log.i(AdConfig.TAG, "[${label}] onAdClick")

                    if (clickNum != showNum){
                        GetMapHttpUtil.reportAdReport(1,adNetworkPlatformName,adNetworkRitId,mAdUnitId,"xinxiliu",preEcpm,"iapp","0",scene)
                        clickNum=showNum
                    }
                }

                override fun onAdShow() {
                    Log.i(AdConfig.TAG, "[${label}] onAdShow")
                    mIsLoadAndShow = true
                    mListener?.onShowSuccess()

                    val mediationManager = ad.mediationManager
                    val showEcpm = mediationManager?.showEcpm
                    // With no showEcpm, the values from an earlier show, or empty strings, are
                    // reported.
                    if (showEcpm != null) {
                        adNetworkPlatformName = showEcpm.sdkName
                        adNetworkRitId = showEcpm.slotId
                        preEcpm = showEcpm.ecpm
                        Log.i(AdConfig.TAG, "[${label}] onAdShow ecpm:$preEcpm sdkName:$adNetworkPlatformName slotId:$adNetworkRitId")

                    }
                    GetMapHttpUtil.reportAdReport(0,adNetworkPlatformName,adNetworkRitId,mAdUnitId,"xinxiliu",preEcpm,"iapp","0",scene)
                }

                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                    Log.i(AdConfig.TAG, "[${label}] onRenderFail")
                }

                override fun onRenderSuccess(view: View?, width: Float, height: Float, flag: Boolean) {
                    Log.i(AdConfig.TAG, "[${label}] onRenderSuccess")
                    // The dislike handler is attached only after rendering, and choosing a reason
                    // clears the whole container.
                    ad.setDislikeCallback(
                        activity,
                        object : TTAdDislike.DislikeInteractionCallback {
                            override fun onSelected(
                                position: Int, value: String?, enforce: Boolean
                            ) {
                                Log.i(AdConfig.TAG, "[${label}] express 点击 $value")
                                //用户选择不喜欢原因后，移除广告展示
                                flContent.removeAllViews()
                            }

                            override fun onCancel() {
                                Log.i(AdConfig.TAG, "[${label}] express dislike 点击了取消")
                            }

                            override fun onShow() {
                                Log.i(AdConfig.TAG, "[${label}] express dislike 点击show")
                            }
                        }
                    )

                    val adView = ad.adView
                    if (adView != null) {
                        // An Android View can have only one parent, so it is detached first;
                        // addView would otherwise throw IllegalStateException.
                        if (adView.parent != null) {
                            val viewGroup = adView.parent as ViewGroup
                            viewGroup.removeView(adView)
                        }
                        flContent.addView(adView)
                    }

                }
            })
            // Starts rendering; the listener registered above receives the result.
            ad.render()
        }
    }

    interface GirdMenuStateListener {
        fun onShowSuccess()
        fun onLoadSuccess()
        fun onLoadError()
    }

}
