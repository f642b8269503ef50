/*
 * Each entry point except the preloaded feed path checks AdConfig.ad_status, then builds a fresh
 * AsService for that call alone, so calls share no ad state besides the main-thread handler used
 * by the double turn. The reward and double-turn paths guard their end step so it runs once, since
 * close, show-error and load-error callbacks can all lead to it.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup

/**
 * 各页面的广告调用入口：插屏、双插屏、激励视频与信息流，均经 AsService 按位加载并轮询展示。
 * 广告总开关（AdConfig.ad_status）关闭时不发起请求。
 */
object LZYInitJLAdsUtils {

    /** Pause between the first interstitial of a double turn being done and the second being shown. */
    const val DOUBLE_TURN_GAP_MS = 1000L

    /**
     * The main looper runs the delayed second interstitial on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 单个插屏
     */
    fun showAsServiceTurn(activity: Activity, scene: String) {
        if (!AdConfig.ad_status) return
        val service = AsService()
        service.initAd(AsService.TYPE_FULL, activity, null, sceneDetail = scene)
        service.showAd(AsService.TYPE_FULL, scene)
    }

    /**
     * 激励视频：展示结束、展示失败或加载失败后关闭 dialog 并回调 onComplete（只回调一次）。
     * activity 为空时用当前最上层 Activity，再退到 dialog 所属的 Activity。
     */
    fun showAdJLTurn(
        dialog: Dialog,
        activity: Activity?,
        scene: String,
        sceneDetail: String = "0",
        onComplete: () -> Unit
    ) {
        // Keeps finish to one run, whether it ends from a listener callback or at once because ads
        // are off.
        var done = false
        val finish = {
            if (!done) {
                done = true
                if (dialog.isShowing) dialog.dismiss()
                onComplete()
            }
        }
        // With no activity found at all, finish runs at once, so the dialog closes and onComplete
        // still runs with no ad.
        val host = activity ?: ActivityStackManager.getTopActivity() ?: dialog.ownerActivity
        if (!AdConfig.ad_status || host == null) {
            finish()
            return
        }
        val service = AsService()
        service.initAd(AsService.TYPE_REWARD, host, null, rewardListener = object : GmRewardAdManager.GirdMenuStateListener {
            override fun showVideoClosed(adType: Int) = finish()
            // Earning the reward does not end the turn; only close or an error does.
            override fun onEarnRewards() {}
            override fun onShowError(adType: Int) = finish()
            override fun onLoadError() = finish()
            override fun onLoadSuccess() {}
        }, sceneDetail = sceneDetail)
        service.showAd(AsService.TYPE_REWARD, scene)
    }

    /**
     * 信息流
     */
    fun showFeedAsServiceTurn(activity: Activity, container: ViewGroup, scene: String) {
        if (!AdConfig.ad_status) return
        val service = AsService()
        service.initAd(AsService.TYPE_FEED, activity, null, container, sceneDetail = scene)
        service.showAd(AsService.TYPE_FEED, scene)
    }

    /**
     * 预加载第三个信息流位，供 showPreloadedFeedAdThreeOrFallback 使用。
     */
    fun preloadFeedAdThree(activity: Activity) {
        FeedAdFactory.feedThree.initPreloading(activity, object : GmFeedAdManager.GirdMenuStateListener {
            override fun onShowSuccess() {}
            override fun onLoadSuccess() {
                Log.i(AdConfig.TAG, "feedThree preloaded")
            }
            override fun onLoadError() {
                Log.i(AdConfig.TAG, "feedThree preload failed")
            }
        })
    }

    /**
     * 已预加载好的第三信息流直接展示，否则走 showFeedAsServiceTurn。
     */
    fun showPreloadedFeedAdThreeOrFallback(activity: Activity, container: ViewGroup, scene: String) {
        // The preloaded path is shown without checking the ad switch; only the fallback checks it.
        if (FeedAdFactory.feedThree.isReady()) {
            FeedAdFactory.feedThree.showAd(container, activity, scene)
        } else {
            showFeedAsServiceTurn(activity, container, scene)
        }
    }

    /**
     * 双插屏：两个插屏位同时加载，先展示第一个；第一个关闭或展示失败后（"full"），隔
     * DOUBLE_TURN_GAP_MS 再展示第二个（"full2"）。每个位结束时以其类型回调 onComplete。
     */
    fun showAsServiceDoubleTurn(activity: Activity, scene: String, onComplete: ((String) -> Unit)? = null) {
        if (!AdConfig.ad_status) return
        val service = AsService()
        // Both slots are set up now so they load together, but only the first is shown here; its
        // end starts the second.
        service.initAd(AsService.TYPE_FULL, activity, null, interstitialListener = DoubleTurnListener(AsService.TYPE_FULL) {
            onComplete?.invoke(AsService.TYPE_FULL)
            // The second show runs DOUBLE_TURN_GAP_MS (1000 ms) after the first slot ends;
            // clearDelays before then cancels it.
            handler.postDelayed({ service.showAd(AsService.TYPE_FULL2, scene) }, DOUBLE_TURN_GAP_MS)
        })
        service.initAd(AsService.TYPE_FULL2, activity, null, interstitialListener = DoubleTurnListener(AsService.TYPE_FULL2) {
            onComplete?.invoke(AsService.TYPE_FULL2)
            // cleanUpAfterShow is called only when the second slot ends.
            service.cleanUpAfterShow()
        })
        service.showAd(AsService.TYPE_FULL, scene)
    }

    /** Calls onDone once, when its slot's ad is closed or could not be shown. */
    private class DoubleTurnListener(private val type: String, private val onDone: () -> Unit) :
        GmInterstitialAdManager.GirdMenuStateListener {
        private var done = false
        override fun onSuccess() {}
        /**
         * A load failure only logs: a slot ends only on a show error or a close, so a first slot
         * that fails to load neither reports onComplete nor starts the second show from here.
         */
        override fun onError() {
            Log.i(AdConfig.TAG, "double turn $type: load failed")
        }
        override fun onShowError(i: Int) = finish()
        override fun showVideoClosed(i: Int) = finish()
        private fun finish() {
            if (!done) {
                done = true
                onDone()
            }
        }
    }

    /**
     * 取消待执行的延迟任务（双插屏的第二个插屏）。
     */
    fun clearDelays() {
        // A null token removes every pending callback on this shared handler, including waiting
        // second shows of any double turn.
        handler.removeCallbacksAndMessages(null)
    }
}
