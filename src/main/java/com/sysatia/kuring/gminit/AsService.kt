/*
 * Loads and shows six ad slots (two feed, two interstitial and two rewarded), each with its own
 * manager, weak references, shown flag and countdown timer. initAd creates a slot's manager from a
 * factory and starts preloading it. showAd then starts a timer that polls every 100 ms until the
 * manager is ready and an Activity is available, shows the ad once, and stops. If the timer runs
 * out first, its onFinish releases the manager and nulls it. For interstitial and rewarded slots,
 * showAd only does something if initAd already created the manager, because a null manager stops
 * the timer at its first tick.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.ViewGroup

import java.lang.ref.WeakReference

class AsService {

    private val TAG = AdConfig.TAG

    // Types
    companion object {
        /**
         * These strings are the type keys for initAd and showAd, and they also tag the default
         * listeners' logs; a string matching none of them falls through every when branch and does
         * nothing.
         */
        const val TYPE_FEED = "feed"
        const val TYPE_REWARD = "reward"
        const val TYPE_FULL = "full"

        const val TYPE_FEED2 = "feed2"
        const val TYPE_REWARD2 = "reward2"
        const val TYPE_FULL2 = "full2"

        /**
         * Feed timers run for 12000 ms, while interstitial and rewarded timers run for 12000 +
         * 2000 = 14000 ms, so at 100 ms per tick a slot is polled about 120 or 140 times.
         */
        private const val MAX_WAIT_MS = 12000L
        private const val TICK_INTERVAL = 100L
    }

    // Managers
    var fullManager1: GmInterstitialAdManager? = null
    /**
     * Each slot has at most one manager, created by initAd; a slot's onFinish sets it back to
     * null, and for the interstitial slots cleanUpAfterShow does too.
     */
    var fullManager2: GmInterstitialAdManager? = null
    private var feedManager1: GmFeedAdManager? = null
    private var feedManager2: GmFeedAdManager? = null
    var rewardManager1: GmRewardAdManager? = null
    var rewardManager2: GmRewardAdManager? = null

    // Activities used when no top activity is available
    var fallbackActivityRef1: WeakReference<Activity>? = null
    /**
     * These are set only by the interstitial branches of initAd, but showAd also reads them for
     * the matching rewarded slots. WeakReference lets a finished Activity be collected, so get()
     * can return null.
     */
    var fallbackActivityRef2: WeakReference<Activity>? = null

    /**
     * These are replaced only when initAd gets a non-null container, so a later initAd call
     * without one keeps the earlier container.
     */
    private var feedContainer1Ref: WeakReference<ViewGroup>? = null
    private var feedContainer2Ref: WeakReference<ViewGroup>? = null

    // State flags
    var isFull1Shown = false
    /**
     * Each flag is set to true just before its show call, and it stops that slot's timer at the
     * next tick. The feed flags are private and never reset here, so each feed slot shows at most
     * once per AsService instance.
     */
    var isFull2Shown = false
    private var isFeed1Shown = false
    private var isFeed2Shown = false
    var isReward1Shown = false
    var isReward2Shown = false

    /**
     * There is one timer per slot, and each showAd call for a slot cancels and replaces that
     * slot's timer, so only one poll runs per slot.
     */
    private var timerFeed1: CountDownTimer? = null
    private var timerFeed2: CountDownTimer? = null
    private var timerFull1: CountDownTimer? = null
    private var timerFull2: CountDownTimer? = null
    private var timerReward1: CountDownTimer? = null
    private var timerReward2: CountDownTimer? = null

    /**
     * This affects only the interstitial slots. Cancelling their timers means their onFinish will
     * not run again, and the feed and rewarded managers and timers are left as they are.
     */
    fun cleanUpAfterShow() {
        fullManager1?.release()
        fullManager2?.release()
        fullManager1 = null
        fullManager2 = null

        timerFull1?.cancel(); timerFull2?.cancel()
        timerFull1 = null; timerFull2 = null
    }

    /**
     * adId null falls back to the slot's configured id. Any exception is printed and swallowed, so
     * the slot's field keeps whatever value it had when the exception was thrown.
     */
    fun initAd(
        type: String,
        activity: Activity,
        adId: String?,
        container: ViewGroup? = null,
        rewardListener: GmRewardAdManager.GirdMenuStateListener? = null,
        interstitialListener: GmInterstitialAdManager.GirdMenuStateListener? = null,
        sceneDetail: String = "0"
    ) {
        try {
            Log.i(TAG, "AsService: 开始 initAd，类型：$type")
            when (type) {
                TYPE_FEED -> {
                    // For example, if the container is passed on the first call and omitted on the
                    // second, the first container is still used by showAd.
                    if (container != null) feedContainer1Ref = WeakReference(container)
                    val finalId = adId ?: AdConfig.FEEDSIMPLE_ID_ONE
                    feedManager1 = FeedAdFactory.createManager(finalId, "动态信息流1")
                    feedManager1?.initPreloading(activity, InitAdCallback1(), sceneDetail = sceneDetail)
                }
                TYPE_FEED2 -> {
                    if (container != null) feedContainer2Ref = WeakReference(container)
                    val finalId = adId ?: AdConfig.FEEDSIMPLE_ID_TWO
                    feedManager2 = FeedAdFactory.createManager(finalId, "动态信息流2")
                    feedManager2?.initPreloading(activity, InitAdCallback2(), sceneDetail = sceneDetail)
                }

                TYPE_FULL -> {
                    // The calling Activity is kept weakly so that showAd can still find an
                    // Activity when ActivityStackManager has no top Activity.
                    fallbackActivityRef1 = WeakReference(activity)
                    val finalId = adId ?: AdConfig.GMCPAd_ID_IN
                    fullManager1 = CpAdFactory.createManager(finalId, "动态插屏1")
                    // A caller-supplied listener replaces the logging default instead of being
                    // chained with it.
                    fullManager1?.init(interstitialListener ?: InitAdListener1())
                    fullManager1?.initPreloading(activity, "")
                }

                TYPE_FULL2 -> {
                    fallbackActivityRef2 = WeakReference(activity)
                    val finalId = adId ?: AdConfig.GMCPAd_ID_IN_TWO
                    fullManager2 = CpAdFactory.createManager(finalId, "动态插屏2")
                    fullManager2?.init(interstitialListener ?: InitAdListener2())
                    fullManager2?.initPreloading(activity, "")
                }

                TYPE_REWARD -> {
                    val finalId = adId ?: AdConfig.GMRDAd_ID_IN
                    // The previous rewarded manager is released before it is overwritten; the feed
                    // and interstitial branches assign a new manager without calling release
                    // first.
                    rewardManager1?.release()
                    rewardManager1 = RewardAdFactory.createManager(finalId, "动态激励视频1")
                    rewardManager1?.init(rewardListener ?: InitAdListener3())
                    rewardManager1?.initPreloading(activity, "")
                }
                TYPE_REWARD2 -> {
                    val finalId = adId ?: AdConfig.GMRDAd_ID_IN
                    rewardManager2?.release()
                    rewardManager2 = RewardAdFactory.createManager(finalId, "动态激励视频2")
                    rewardManager2?.init(rewardListener ?: InitAdListener4())
                    rewardManager2?.initPreloading(activity, "")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each branch polls on a CountDownTimer, so a show happens on a later tick and never inside
     * this call. Feed slots wait only for readiness; interstitial and rewarded slots also make a
     * final attempt near the end of the timer.
     */
    fun showAd(type: String, scene: String) {
        when (type) {
            TYPE_FEED -> {
                timerFeed1?.cancel()
                timerFeed1 = object : CountDownTimer(MAX_WAIT_MS, TICK_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {
                        // This guard stops the timer once the slot has been shown, including by an
                        // earlier timer that was replaced.
                        if (isFeed1Shown) {
                            cancel()
                            return
                        }
                        // A null manager makes this comparison false, so ticks do nothing until
                        // onFinish.
                        if (feedManager1?.isReady() == true && !isFeed1Shown) {
                            // ✅ 统一获取 Activity
                            val activity =
                                ActivityStackManager.getTopActivity() ?: fallbackActivityRef1?.get()
                            val container = feedContainer1Ref?.get()

                            // Without a live Activity and container the ad is not shown, and
                            // polling continues. If the container has been collected, the timer
                            // runs to its end and releases the manager.
                            if (activity != null && !activity.isFinishing && container != null) {
                                // The flag is set before showAd is called so that no later tick
                                // can start a second show.
                                isFeed1Shown = true
                                feedManager1?.showAd(container, activity, scene)
                                // Cancelling here means onFinish never runs, so a shown feed
                                // manager is kept and not released.
                                cancel()
                            }
                        }
                    }

                    // This is reached only when 12000 ms pass without a show.
                    override fun onFinish() {
                        feedManager1?.release(); feedManager1 = null
                    }
                }
                timerFeed1?.start()
            }

            // This mirrors TYPE_FEED, using feedManager2, feedContainer2Ref and
            // fallbackActivityRef2.
            TYPE_FEED2 -> {
                timerFeed2?.cancel()
                timerFeed2 = object : CountDownTimer(MAX_WAIT_MS, TICK_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (isFeed2Shown) {
                            cancel()
                            return
                        }
                        if (feedManager2?.isReady() == true && !isFeed2Shown) {
                            // ✅ 统一获取 Activity
                            val activity =
                                ActivityStackManager.getTopActivity() ?: fallbackActivityRef2?.get()
                            val container = feedContainer2Ref?.get()

                            if (activity != null && !activity.isFinishing && container != null) {
                                isFeed2Shown = true
                                feedManager2?.showAd(container, activity, scene)
                                cancel()
                            }
                        }
                    }

                    override fun onFinish() {
                        feedManager2?.release(); feedManager2 = null
                    }
                }
                timerFeed2?.start()
            }

            TYPE_FULL -> {
                timerFull1?.cancel()
                timerFull1 = object : CountDownTimer(MAX_WAIT_MS + 2000, TICK_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {
                        // A null manager means initAd never ran for this slot, or the slot was
                        // already released by cleanUpAfterShow or onFinish, so polling stops at
                        // once.
                        if (isFull1Shown || fullManager1 == null) {
                            cancel();
                            return
                        }
                        // When 200 ms or less remain, the show is attempted even if the manager is
                        // not ready. For example, with 14000 ms total this is roughly the last two
                        // ticks, just before onFinish releases the manager.
                        if ((fullManager1?.isReady() == true || millisUntilFinished <= 200) && !isFull1Shown) {
                            // ✅ 统一获取 Activity
                            val activity =
                                ActivityStackManager.getTopActivity() ?: fallbackActivityRef1?.get()
                            // No container is needed here; an interstitial only needs a live
                            // Activity.
                            if (activity != null && !activity.isFinishing) {
                                isFull1Shown = true
                                fullManager1?.showInterstitialFullAd(activity, scene)
                                cancel()
                            }
                        }
                    }

                    // This runs only if no tick cancelled the timer, which means the ad was never
                    // shown.
                    override fun onFinish() {
                        fullManager1?.release(); fullManager1 = null
                    }
                }
                timerFull1?.start()
            }

            // This mirrors TYPE_FULL for fullManager2, isFull2Shown and fallbackActivityRef2.
            TYPE_FULL2 -> {
                timerFull2?.cancel()
                timerFull2 = object : CountDownTimer(MAX_WAIT_MS + 2000, TICK_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (isFull2Shown || fullManager2 == null) {
                            cancel();
                            return
                        }
                        if ((fullManager2?.isReady() == true || millisUntilFinished <= 200) && !isFull2Shown) {
                            // ✅ 统一获取 Activity
                            val activity =
                                ActivityStackManager.getTopActivity() ?: fallbackActivityRef2?.get()
                            if (activity != null && !activity.isFinishing) {
                                isFull2Shown = true
                                fullManager2?.showInterstitialFullAd(activity, scene)
                                cancel()
                            }
                        }
                    }

                    override fun onFinish() {
                        fullManager2?.release(); fullManager2 = null
                    }
                }
                timerFull2?.start()
            }

            // This works like the interstitial path, with the same 14000 ms timer and the final
            // attempt when 200 ms or less remain.
            TYPE_REWARD -> {
                timerReward1?.cancel()
                timerReward1 = object : CountDownTimer(MAX_WAIT_MS + 2000, TICK_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (isReward1Shown || rewardManager1 == null) {
                            cancel(); return
                        }
                        if ((rewardManager1?.isReady() == true || millisUntilFinished <= 200) && !isReward1Shown) {
                            // ✅ 统一获取 Activity
                            val activity =
                                ActivityStackManager.getTopActivity() ?: fallbackActivityRef1?.get()
                            if (activity != null && !activity.isFinishing) {
                                isReward1Shown = true
                                // The second argument is 1 here and 2 in the TYPE_REWARD2 branch,
                                // so the manager knows which slot is showing.
                                rewardManager1?.showRewardAd(activity, 1, scene)
                                cancel()
                            }
                        }
                    }

                    override fun onFinish() {
                        rewardManager1?.release(); rewardManager1 = null
                    }
                }
                timerReward1?.start()
            }

            // This mirrors TYPE_REWARD for rewardManager2, isReward2Shown and
            // fallbackActivityRef2.
            TYPE_REWARD2 -> {
                timerReward2?.cancel()
                timerReward2 = object : CountDownTimer(MAX_WAIT_MS + 2000, TICK_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (isReward2Shown || rewardManager2 == null) {
                            cancel(); return
                        }
                        if ((rewardManager2?.isReady() == true || millisUntilFinished <= 200) && !isReward2Shown) {
                            // ✅ 统一获取 Activity
                            val activity =
                                ActivityStackManager.getTopActivity() ?: fallbackActivityRef2?.get()
                            if (activity != null && !activity.isFinishing) {
                                isReward2Shown = true
                                rewardManager2?.showRewardAd(activity, 2, scene)
                                cancel()
                            }
                        }
                    }

                    override fun onFinish() {
                        rewardManager2?.release(); rewardManager2 = null
                    }
                }
                timerReward2?.start()
            }
        }
    }

    /**
     * Default listeners for the slots whose caller gives none. They only log: each slot's timer in
     * showAd decides on its own when to show or release.
     */
    private open class DefaultListener(private val slot: String) : GmFeedAdManager.GirdMenuStateListener,
        GmInterstitialAdManager.GirdMenuStateListener, GmRewardAdManager.GirdMenuStateListener {
        /**
         * Every event is logged with the slot's type string, for example "AsService[feed2]:
         * onLoadSuccess".
         */
        private fun log(event: String) {
            Log.i(AdConfig.TAG, "AsService[$slot]: $event")
        }

        /**
         * None of these overrides changes any state of AsService.
         */
        override fun onShowSuccess() = log("onShowSuccess")
        override fun onLoadSuccess() = log("onLoadSuccess")
        override fun onLoadError() = log("onLoadError")
        override fun onSuccess() = log("onSuccess")
        override fun onError() = log("onError")
        override fun onShowError(i: Int) = log("onShowError $i")
        override fun showVideoClosed(i: Int) = log("showVideoClosed $i")
        override fun onEarnRewards() = log("onEarnRewards")
    }

    /**
     * These subclasses only fix the slot tag; initAd creates a new instance each time a caller
     * supplies no listener.
     */
    private class InitAdCallback1 : DefaultListener(TYPE_FEED)
    private class InitAdCallback2 : DefaultListener(TYPE_FEED2)
    private class InitAdListener1 : DefaultListener(TYPE_FULL)
    private class InitAdListener2 : DefaultListener(TYPE_FULL2)
    private class InitAdListener3 : DefaultListener(TYPE_REWARD)
    private class InitAdListener4 : DefaultListener(TYPE_REWARD2)
}
