/*
 * Coordinates two splash ads that load at the same time, shows at most one at a time, then tells
 * the listener to move on to the main screen. loadAds starts a 15-second global timeout, starts
 * loading the first ad and then immediately the second. Every ad callback and timer records a flag
 * and calls evaluateState, which decides whether to wait, show an ad, start a relay countdown or
 * finish. Separate timers bound each stage: 3 seconds for a show call to produce onShow, 7 seconds
 * of display, and 4 or 8 seconds to wait for the other ad. goToMain does its work at most once.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout

class DoubleSplashManager(
    private val activity: Activity,
    private val container1: FrameLayout,
    private val container2: FrameLayout,
    private val listener: DoubleSplashListener
) {
    interface DoubleSplashListener {
        fun onGoToMain()
    }

    /**
     * Per-ad lifecycle flags: Rendered is set by onLoadFinish, ShowStarted when showAd has called
     * showSplash, Shown by the SDK's onShow, Failed on load failure or on a show that never
     * appears, and Closed on onClose; evaluateState reads all of them together.
     */
    private var ad1Shown = false; private var ad2Shown = false
    private var ad1Rendered = false; private var ad2Rendered = false
    private var ad1ShowStarted = false; private var ad2ShowStarted = false
    private var ad1Failed = false; private var ad2Failed = false
    private var ad1Closed = false; private var ad2Closed = false

    /**
     * Set once the second ad's init has been called; rule E only starts a relay countdown while
     * this is true.
     */
    private var isAd2LoadingStarted = false

    private var showMonitorTimer: CountDownTimer? = null
    private var globalWaitingTimer: CountDownTimer? = null
    private var relayWaitingTimer: CountDownTimer? = null
    private var forceCloseTimer: CountDownTimer? = null

    /**
     * Shared by rules E and F, so at most one relay countdown is started per manager, whichever ad
     * dropped out first.
     */
    private var isRelayTimerStarted = false // 确保接力计时器只触发一次

    /**
     * Used to post container changes from evaluateState; goToMain and release clear everything
     * still queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Copied from loadAds; when false the second ad is marked failed and closed without being
     * loaded.
     */
    private var shouldLoadAd2Param: Boolean = true

    /**
     * The isNavigated check makes later timer or SDK callbacks return early, and all timers and
     * queued posts are cleared before the listener is called so none can fire after navigation.
     */
    private fun goToMain() {
        if (isNavigated) return
        isNavigated = true

        cancelAllWaitingTimers()
        showMonitorTimer?.cancel()
        forceCloseTimer?.cancel()
        mainHandler.removeCallbacksAndMessages(null)
        listener.onGoToMain()
    }

    private var isNavigated = false

    private fun cancelAllWaitingTimers() {
        globalWaitingTimer?.cancel()
        relayWaitingTimer?.cancel()
    }

    /**
     * Started from each onShow; if the matching onClose does not arrive within 7000 ms the manager
     * navigates anyway, and restarting cancels the previous timer.
     */
    private fun startForceCloseTimer() {
        forceCloseTimer?.cancel()
        forceCloseTimer = object : CountDownTimer(7000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isNavigated) return
                Log.w(AdConfig.TAG, "DoubleSplash: 广告展示已达7秒上限，防止SDK卡死，强制进入主页")
                goToMain()
            }
        }.start()
    }

    /**
     * Overall cap set by loadAds; it is cancelled as soon as an ad starts showing, so it only
     * limits time spent waiting for loads.
     */
    private fun startGlobalWaitingTimer(millis: Long) {
        globalWaitingTimer?.cancel()
        globalWaitingTimer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isNavigated) return
                Log.w(AdConfig.TAG, "DoubleSplash: 全局等待超时，强制进入主页")
                goToMain()
            }
        }.start()
    }

    /**
     * Limits how long to wait for the remaining ad after the other failed or closed; only rules E
     * and F start it.
     */
    private fun startRelayWaitingTimer(millis: Long) {
        relayWaitingTimer?.cancel()
        relayWaitingTimer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isNavigated) return
                Log.w(AdConfig.TAG, "DoubleSplash: 接力等待 Ad2 超时，强制进入主页")
                goToMain()
            }
        }.start()
    }

    /**
     * Runs after every state change, and the order of checks matters: an ad on screen or still
     * pending after showSplash blocks every later rule, so two ads never start together. Example:
     * Ad1 fails while Ad2 is loading, so rule E starts an 8000 ms countdown; if Ad2's onLoadFinish
     * arrives first, rule B shows it and showAd cancels the countdown.
     */
    @Synchronized
    private fun evaluateState() {
        if (isNavigated) return

        // An ad on screen cancels the global and relay timers; its close is then bounded by the
        // force-close timer instead.
        if ((ad1Shown && !ad1Closed) || (ad2Shown && !ad2Closed)) {
            cancelAllWaitingTimers()
            return
        }
        // showSplash was called but neither onShow nor a failure has arrived yet; the 3-second
        // show monitor settles this case.
        if (ad1ShowStarted && !ad1Closed && !ad1Failed) return
        if (ad2ShowStarted && !ad2Closed && !ad2Failed) return

        // Both ads are finished one way or another, for example Ad1 closed after display and Ad2
        // failed to load.
        if ((ad1Closed || ad1Failed) && (ad2Closed || ad2Failed)) {
            goToMain()
            return
        }

        // 优先级判定：渲染完成者优先，同一时间只展示一个

        // 法则 A：Ad1 首选，渲染好了就站出来，没抢占才行
        if (ad1Rendered && !ad1Closed && !ad1Failed && !ad1ShowStarted && !ad2ShowStarted) {
            showAd(1)
            return
        }

        // 法则 B：Ad1 不行，Ad2 登场，没抢占才行
        if (ad2Rendered && !ad2Closed && !ad2Failed && !ad2ShowStarted && !ad1ShowStarted) {
            showAd(2)
            return
        }

        // 法则 C：Ad1 已失败或关闭，Ad2 已渲染且尚未展示 -> 放行接力
        if ((ad1Failed || ad1Closed) && ad2Rendered && !ad2ShowStarted && !ad2Closed && !ad2Failed) {
            // Reached when Ad1 was already shown and closed: ad1ShowStarted stays true, so rule B
            // no longer matches but this rule does.
            showAd(2)
            return
        }

        // 法则 D：Ad2 已失败或关闭，Ad1 已渲染且尚未展示 -> 放行接力
        if ((ad2Failed || ad2Closed) && ad1Rendered && !ad1ShowStarted && !ad1Closed && !ad1Failed) {
            // Same relay as rule C in the other direction, after Ad2 was shown and closed.
            showAd(1)
            return
        }

        // 法则 E：Ad1 已失败或关闭，Ad2 仍在加载，启动接力倒计时（失败 8 秒，关闭 4 秒）
        if ((ad1Failed || ad1Closed) && isAd2LoadingStarted && !ad2Rendered && !ad2Failed) {
            // A closed Ad1 may leave its view behind; it is cleared on the main thread before
            // waiting for Ad2, and the container is hidden only when Ad2 does not share it.
            if (ad1Closed && container1.childCount > 0) {
                mainHandler.post {
                    container1.removeAllViews()
                    if (container1 == container2) {
                        // 如果是同一个容器，仅移除内容
                    } else {
                        container1.visibility = View.GONE
                    }
                }
            }
            if (!isRelayTimerStarted) {
                isRelayTimerStarted = true

                // ad1Failed is checked first, so a show that timed out, which sets both Failed and
                // Closed, waits 8000 ms; a normal close waits 4000 ms.
                startRelayWaitingTimer(if (ad1Failed) 8000L else 4000L)
            }
            return
        }

        // 法则 F：Ad2 已失败或关闭，Ad1 仍在加载，启动接力倒计时（失败 8 秒，关闭 4 秒）
        if ((ad2Failed || ad2Closed) && !ad1Rendered && !ad1Failed) {
            if (ad2Closed && container2.childCount > 0) {
                mainHandler.post {
                    container2.removeAllViews()
                    if (!(container1 == container2)) {
                        container2.visibility = View.GONE
                    }
                }
            }
            if (!isRelayTimerStarted) {
                isRelayTimerStarted = true
                startRelayWaitingTimer(if (ad2Failed) 8000L else 4000L)
            }
            return
        }

    }

    /**
     * Marks the ad as started before calling the SDK so repeat calls cannot start it twice,
     * arranges the containers, and starts the 3-second monitor that turns a silent SDK into a
     * failure.
     */
    private fun showAd(adType: Int) {
        if (isNavigated) return

        cancelAllWaitingTimers()

        if (adType == 1) {
            if (ad1ShowStarted) return
            ad1ShowStarted = true

            if (!(container1 == container2)) {
                container1.visibility = View.VISIBLE
                container2.visibility = View.GONE
            } else {
                container1.visibility = View.VISIBLE
            }
            SPAdFactory.splashOne.showSplash(container1, "开屏1")
            startShowMonitor(adType)
        } else {
            if (ad2ShowStarted) return
            ad2ShowStarted = true

            // Ad1's views are removed so its content cannot remain next to or under Ad2, including
            // when both containers are the same layout.
            if (!(container1 == container2)) {
                container1.visibility = View.GONE
                container1.removeAllViews()
                container2.visibility = View.VISIBLE
            } else {
                container1.removeAllViews()
                container2.visibility = View.VISIBLE
            }
            SPAdFactory.splashTwo.showSplash(container2, "开屏2")
            startShowMonitor(adType)
        }
    }

    /**
     * If onShow does not arrive within 3000 ms after showSplash, the ad is marked both failed and
     * closed, so evaluateState treats it as finished and can relay to the other ad; onShow cancels
     * this timer.
     */
    private fun startShowMonitor(adType: Int) {
        showMonitorTimer?.cancel()
        showMonitorTimer = object : CountDownTimer(3000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isNavigated) return
                if (adType == 1 && !ad1Shown) {
                    Log.e(AdConfig.TAG, "DoubleSplash: 触发了Ad1展示但3秒未响应，视为展示失败")
                    ad1Failed = true; ad1Closed = true
                    evaluateState()
                } else if (adType == 2 && !ad2Shown) {
                    Log.e(AdConfig.TAG, "DoubleSplash: 触发了Ad2展示但3秒未响应，视为展示失败")
                    ad2Failed = true; ad2Closed = true
                    evaluateState()
                }
            }
        }.start()
    }

    /**
     * 与 Ad 1 并发加载 Ad 2
     */
    private fun triggerLoadAd2() {
        // With the second ad disabled it counts as failed and closed, so evaluateState navigates
        // as soon as Ad1 is finished.
        if (!shouldLoadAd2Param) {
            ad2Failed = true
            ad2Closed = true
            return
        }
        if (isAd2LoadingStarted) return

        isAd2LoadingStarted = true
        Log.i(AdConfig.TAG, "DoubleSplash: 并发加载 Ad 2")
        SPAdFactory.splashTwo.init(activity, object : GmSplashAdManager.GmSplashAdListener {
            override fun onLoadFinish() {
                Log.i(AdConfig.TAG, "DoubleSplash: Ad 2 加载成功")
                ad2Rendered = true
                evaluateState()
            }
            override fun onLoadFail() {
                Log.e(AdConfig.TAG, "DoubleSplash: Ad 2 加载失败")
                ad2Failed = true
                evaluateState()
            }
            // Display has begun: the waiting limits and the show monitor no longer apply, and a
            // 7-second cap starts for the display itself.
            override fun onShow() {
                Log.i(AdConfig.TAG, "DoubleSplash: Ad 2 开始展示")
                ad2Shown = true
                cancelAllWaitingTimers()
                showMonitorTimer?.cancel()
                startForceCloseTimer()
                evaluateState()
            }
            override fun onClose() {
                Log.i(AdConfig.TAG, "DoubleSplash: Ad 2 已经关闭")
                ad2Closed = true
                forceCloseTimer?.cancel()
                evaluateState()
            }
        })
    }

    /**
     * Entry point: stores the second-ad switch before triggerLoadAd2 reads it, then starts both
     * loads without waiting for the first.
     */
    fun loadAds(shouldLoadAd2Param: Boolean = true) {
        this.shouldLoadAd2Param = shouldLoadAd2Param
        startGlobalWaitingTimer(15000L) // 全局15秒等待超时

        Log.i(AdConfig.TAG, "DoubleSplash: 并发加载 Ad 1")
        SPAdFactory.splashOne.init(activity, object : GmSplashAdManager.GmSplashAdListener {
            override fun onLoadFinish() {
                Log.i(AdConfig.TAG, "DoubleSplash: Ad 1 加载成功")
                ad1Rendered = true
                evaluateState()
            }
            override fun onLoadFail() {
                Log.e(AdConfig.TAG, "DoubleSplash: Ad 1 加载失败")
                ad1Failed = true
                evaluateState()
            }
            override fun onShow() {
                Log.i(AdConfig.TAG, "DoubleSplash: Ad 1 开始展示")
                ad1Shown = true
                cancelAllWaitingTimers()
                showMonitorTimer?.cancel()
                startForceCloseTimer()
                evaluateState()
            }
            override fun onClose() {
                Log.i(AdConfig.TAG, "DoubleSplash: Ad 1 已经关闭")
                ad1Closed = true; forceCloseTimer?.cancel(); evaluateState()
            }
        })

        triggerLoadAd2() // 触发第二梯队，绝不等待！
    }

    /**
     * Stops all timers and pending posts and releases both SDK splash objects; it neither sets
     * isNavigated nor calls the listener.
     */
    fun release() {
        cancelAllWaitingTimers()
        showMonitorTimer?.cancel(); forceCloseTimer?.cancel(); mainHandler.removeCallbacksAndMessages(null)
        SPAdFactory.splashOne.release(); SPAdFactory.splashTwo.release()
    }
}
