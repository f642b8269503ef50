/*
 * Loads one CSJ splash ad for an Activity held by weak reference, lets the caller show it later in
 * a container, and reports load, render, show and click events through GetMapHttpUtil. init stores
 * the activity and listener and requests the ad, the render-success callback keeps the ad and
 * signals onLoadFinish, and showSplash attaches the display listener and adds the ad view after a
 * short delay. release clears the ad, activity and listener after a load or render failure, a
 * close, or a show error, so init must run again before another load.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.os.Handler
import android.util.Log
import android.widget.FrameLayout
import com.app.utils.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import java.lang.ref.WeakReference

class GmSplashAdManager(
    private val mAdUnitId: String, // 开屏广告id
    private val mBottomAdUnitId: String, // 底部广告id
    internal val label: String,   //用于打印日志
) {
    /**
     * Weak so the manager does not keep the Activity alive; release clears and nulls it.
     */
    private var mContextRef: WeakReference<Activity>? = null
    private var mTTSplashAd: CSJSplashAd? = null

    private val adType = "kaiping"
    /**
     * These three are filled from showEcpm when the ad shows, so reports sent before that carry
     * empty values.
     */
    internal var adNetworkPlatformName = ""
    internal var adNetworkRitId = ""
    internal var preEcpm = ""

    private var mListener: GmSplashAdListener? = null
    var showNum = 0
    var clickNum = 0

    private val pangleSplashBottom = PangleSplashBottom(mBottomAdUnitId, AdConfig.Ad_ID)

    /**
     * An empty platform name is reported as "GroMore".
     */
    internal fun report(type: Int, scene: String = "iapp") {
        GetMapHttpUtil.reportAdReport(
            type,
            adNetworkPlatformName.ifEmpty { "GroMore" },
            adNetworkRitId,
            mAdUnitId,
            adType,
            preEcpm,
            scene
        )
    }

    /**
     * 初始化并加载广告，暂不展示，之后调用 showSplash() 展示。
     */
    fun initPreloading(activity: Activity, listener: GmSplashAdListener) {
        // Same as init: the ad is loaded but only shown when showSplash is called.
        init(activity, listener)
    }

    /**
     * 加载开屏广告
     */
    fun init(activity: Activity, listener: GmSplashAdListener) {
        mContextRef = WeakReference(activity)
        this.mListener = listener
        loadSplashAd()
    }

    /**
     * 检查广告是否已准备就绪
     */
    fun isReady(): Boolean {
        // False until a render success has stored the ad, and false again after release.
        return mTTSplashAd?.mediationManager?.isReady == true
    }

    private fun loadSplashAd() {
        val activity = mContextRef?.get()
        if (activity == null) {
            Log.e(AdConfig.TAG, "[$label] 加载失败: Activity 上下文为空 (可能已泄漏)。")
            mListener?.onLoadFail()
            return
        }
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        val windowWidth = ScreenUtils.getDisplayWidth(activity)
        val windowHeight = ScreenUtils.getDisplayHeight(activity)
        val windowDpWidth = ScreenUtils.px2dp(windowWidth, activity)
        val windowDpHeight = ScreenUtils.px2dp(windowHeight, activity)

        mTTAdNative.loadSplashAd(
            AdSlot.Builder()
                .setCodeId(mAdUnitId)
                .setImageAcceptedSize(
                    windowWidth,
                    windowHeight
                ) // 期望广告view的size,单位px
                .setExpressViewAcceptedSize(
                    windowDpWidth.toFloat(),
                    windowDpHeight.toFloat()
                ) // 模板渲染的宽高，单位dp。
                .build(),
            object : TTAdNative.CSJSplashAdListener {
                // The ad is kept only once it has rendered, so showSplash never receives an
                // unrendered ad.
                override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                }

                override fun onSplashLoadFail(e: CSJAdError?) {
                    Log.d(AdConfig.TAG, "[$label] 加载失败: ${e?.code}, ${e?.msg}")
                    mListener?.onLoadFail()
                    // release also drops mListener, so later callbacks cannot reach the caller.
                    release() // 加载失败时释放
                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                    mTTSplashAd = ad
                    mListener?.onLoadFinish()
                    report(3)
                }

                override fun onSplashRenderFail(ad: CSJSplashAd?, e: CSJAdError?) {
                    Log.d(AdConfig.TAG, "[$label] 渲染失败: ${e?.code}, ${e?.msg}")
                    mListener?.onLoadFail()
                    release() // 渲染失败时释放
                }
            },
            3500
        )
        // Sent as soon as the request is issued, so type 2 always precedes the type 3 sent on
        // render success.
        report(2)
    }

    fun showSplash(mSplashContainer: FrameLayout, scene: String) {
        // Does nothing if no rendered ad is held, for example after release.
        val ad = mTTSplashAd ?: return

        val activity = mContextRef?.get()
        if (activity == null) {
            Log.e(AdConfig.TAG, "[$label] 展示失败: Activity 上下文为空。")
            mListener?.onClose()
            release()
            return
        }
        // Counts shows so onSplashAdClick can report one click per show.
        showNum++
        ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(shownAd: CSJSplashAd?) {
                // Stored before report(0) so the show report carries the winning network's data.
                ad.mediationManager?.showEcpm?.let {
                    adNetworkPlatformName = it.sdkName
                    adNetworkRitId = it.slotId
                    preEcpm = it.ecpm
                }
                mListener?.onShow()
                report(0, scene)
            }

            override fun onSplashAdClick(ad: CSJSplashAd?) {
                // Reports only the first click of each show: with showNum 1 and clickNum 0 the
                // click is reported and clickNum becomes 1, so a second click is skipped.
                if (clickNum != showNum) {
                    // Uses the default "iapp" scene, not the scene passed to showSplash.
                    report(1)
                    clickNum = showNum
                }
            }

            override fun onSplashAdClose(ad: CSJSplashAd?, type: Int) {
                // Close types other than 1, 2 or 3 are not logged but still close and release.
                when (type) {
                    1 -> Log.d(AdConfig.TAG, "[$label] 开屏广告: 点击跳过")
                    2 -> Log.d(AdConfig.TAG, "[$label] 开屏广告: 倒计时结束")
                    3 -> Log.d(AdConfig.TAG, "[$label] 开屏广告: 点击跳转")
                }
                mListener?.onClose()
                release()
            }
        })
        // 清理并添加 View
        mSplashContainer.removeAllViews()

        // The view is added 100 ms later on the main looper; if adding it throws, the ad is closed
        // and released.
        Handler(activity.mainLooper).postDelayed({
            try {
                ad.splashView?.let { splashView ->
                    mSplashContainer.addView(splashView)
                }
            } catch (e: Exception) {
                Log.e(AdConfig.TAG, "[$label] 展示错误: ${e.message}")
                mListener?.onClose()
                release()
            }
        }, 100)
    }

    /**
     * 释放所有资源，供外部调用
     */
    fun release() {
        // showNum and clickNum are kept across release.
        mTTSplashAd = null
        mContextRef?.clear()
        mContextRef = null
        mListener = null
        Log.d(AdConfig.TAG, "[$label] GmSplashAdManager 资源已释放。")
    }

    interface GmSplashAdListener {
        fun onLoadFinish()    //加载广告完成

        fun onLoadFail()      //加载广告失败

        fun onClose()         //广告关闭

        fun onShow()          //广告展示
    }
}
