/*
 * Stands in for the SDK's ad manager and loader in one object. It holds each splash and
 * full-screen load's listener instead of answering it, and gives a test ready-made ad objects to
 * hand to those listeners and then drive through the listeners the ads store.
 */
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager

/**
 * Test double for the ad network behind TTAdSdk: it keeps every load request so that a test decides
 * when, and with what, each one is answered. install() puts it in place of the no-ad stand-in,
 * uninstall() puts that back.
 */
class FakeAdNetwork : TTAdManager, TTAdNative {

    /**
     * Pending splash loads, oldest first. A test answers one by calling its listener, since
     * nothing here ever does.
     */
    val splashRequests = mutableListOf<TTAdNative.CSJSplashAdListener>()
    val fullRequests = mutableListOf<TTAdNative.FullScreenVideoAdListener>()

    /**
     * Returns itself, so every loader an app gets records into the same two lists.
     */
    override fun createAdNative(context: Context?): TTAdNative = this
    /**
     * Feed and reward-video loads are dropped, so their listeners never hear back.
     */
    override fun loadFeedAd(slot: AdSlot?, listener: TTAdNative.FeedAdListener?) {}
    override fun loadRewardVideoAd(slot: AdSlot?, listener: TTAdNative.RewardVideoAdListener?) {}
    override fun loadFullScreenVideoAd(slot: AdSlot?, listener: TTAdNative.FullScreenVideoAdListener) {
        fullRequests += listener
    }

    /**
     * The timeout is ignored, so a splash request stays pending until the test answers it.
     */
    override fun loadSplashAd(slot: AdSlot?, listener: TTAdNative.CSJSplashAdListener, timeoutMs: Int) {
        splashRequests += listener
    }

    /**
     * Shared by both ad classes; it reports every fake ad as ready, with no eCPM info.
     */
    object Ready : MediationBaseManager {
        override fun isReady() = true
        override fun getShowEcpm(): MediationAdEcpmInfo? = null
    }

    class SplashAd : CSJSplashAd {
        var listener: CSJSplashAd.SplashAdListener? = null
        override fun getMediationManager(): MediationBaseManager = Ready
        override fun setSplashAdListener(l: CSJSplashAd.SplashAdListener?) { listener = l }
        override fun getSplashView(): View? = null
    }

    class FullScreenAd : TTFullScreenVideoAd {
        var shownIn: Activity? = null
        var listener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener? = null
        override fun getMediationManager(): MediationBaseManager = Ready
        override fun setFullScreenVideoAdInteractionListener(l: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener?) {
            listener = l
        }
        /**
         * Records the activity the ad was shown in instead of drawing anything.
         */
        override fun showFullScreenVideoAd(activity: Activity?) { shownIn = activity }
    }

    companion object {
        fun install() = FakeAdNetwork().also { TTAdSdk.adManager = it }
        fun uninstall() { TTAdSdk.adManager = TTAdSdk.NoAd() }
    }
}
