/*
 * Calls each ad slot helper the way the app does, after startAds has run init and syncConfig and
 * handed back a resumed activity. Each listener callback is recorded in events and each report in
 * RecordingReporter. startAds uninstalls FakeAdNetwork, so each load here ends in its error
 * callback once the main looper runs. The vip reward tests check that the loading dialog closes
 * and that the completion callback runs exactly once. The last two tests check what reaches the
 * reporter with ads switched on and off.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.app.Dialog
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each ad slot, called as the app calls it, over the stand-in SDK that has no ads. */
@RunWith(RobolectricTestRunner::class)
class AdSlotsTest {

    /**
     * JUnit builds a new test instance for each method, so the reporter and events start empty in
     * every test.
     */
    private val reporter = RecordingReporter()
    private val events = mutableListOf<String>()

    @Test
    fun feedSlotReportsNoAdToItsListener() {
        val activity = startAds(reporter)
        // as AsService.initAd("feed", ...) loads it
        FeedAdFactory.createManager(AdConfig.FEEDSIMPLE_ID_ONE, "动态信息流1").initPreloading(
            activity, object : GmFeedAdManager.GirdMenuStateListener {
                override fun onShowSuccess() { events += "show" }
                override fun onLoadSuccess() { events += "loaded" }
                override fun onLoadError() { events += "loadError" }
            })
        assertTrue(events.isEmpty()) // the SDK answers later, on the main looper
        idle()
        assertEquals(listOf("loadError"), events)
    }

    @Test
    fun exitInterstitialReportsNoAdToMainScreen() {
        val activity = startAds(reporter)
        // as DDMainActivity.initAds does
        CpTwoAdUtils.init(activity, object : CpTwoAdUtils.GirdMenuStateListener {
            override fun onSuccess() { events += "success" }
            override fun onError() { events += "error" }
            override fun onShowError(i: Int) { events += "showError $i" }
            override fun showVideoClosed(i: Int) { events += "closed $i" }
        })
        // Preloads only when no ad is ready yet, as the main screen does, passing the empty string
        // as it stands.
        if (!CpTwoAdUtils.isReady()) CpTwoAdUtils.initPreloading("")
        idle()
        assertEquals(listOf("error"), events)
        // After the load error the slot still reports that it is not ready.
        assertFalse(CpTwoAdUtils.isReady())
    }

    @Test
    fun rewardSlotReportsNoAdToWeatherPage() {
        val activity = startAds(reporter)
        // as DDWeatherItemFragment.initAdSdk does
        RvAdUtils.init(object : RvAdUtils.GirdMenuStateListener {
            override fun showVideoClosed(adType: Int) { events += "closed" }
            override fun onEarnRewards() { events += "reward" }
            override fun onShowError(adType: Int) { events += "showError" }
            override fun onLoadError() { events += "loadError" }
            override fun onLoadSuccess() { events += "loaded" }
        }, activity)
        if (!RvAdUtils.isReady()) RvAdUtils.initPreloading("")
        idle()
        assertEquals(listOf("loadError"), events)
    }

    @Test
    fun vipRewardWithoutAdClosesTheLoadingDialogOnce() {
        val activity = startAds(reporter)
        val loading = Dialog(activity).apply { show() }
        var completed = 0
        // The lambda counts completions, and the loading dialog is handed in so the slot can
        // dismiss it.
        LZYInitJLAdsUtils.showAdJLTurn(loading, activity, "vip激励视频") { completed++ }
        idle()
        assertFalse(loading.isShowing)
        assertEquals(1, completed)
        idleFor(15_000) // the slot's last-moment show fails too, and is not reported again
        assertEquals(1, completed)
    }

    @Test
    fun vipRewardWithAdsSwitchedOffCompletesAtOnce() {
        // adStatus false reaches syncConfig as the ad status flag.
        val activity = startAds(reporter, adStatus = false)
        val loading = Dialog(activity).apply { show() }
        var completed = 0
        LZYInitJLAdsUtils.showAdJLTurn(loading, activity, "vip激励视频") { completed++ }
        // No idle is run here, so with ads off the dialog must close and the completion must run
        // synchronously.
        assertFalse(loading.isShowing)
        assertEquals(1, completed)
    }

    @Test
    fun adRequestReachesAdReporter() {
        val activity = startAds(reporter)
        LZYInitJLAdsUtils.showFeedAsServiceTurn(activity, FrameLayout(activity), "城市设置页面信息流")
        assertEquals(
            listOf(listOf(2, "GroMore", "", "feed-1", "xinxiliu", "", "iapp", "0", "城市设置页面信息流")),
            reporter.reports)
    }

    @Test
    fun nothingIsRequestedWithAdsSwitchedOff() {
        val activity: Activity = startAds(reporter, adStatus = false)
        LZYInitJLAdsUtils.showFeedAsServiceTurn(activity, FrameLayout(activity), "城市设置页面信息流")
        LZYInitJLAdsUtils.showAsServiceDoubleTurn(activity, "首页tab02个插屏")
        // Thirty seconds of looper time pass, so any report scheduled within that span would also
        // have been recorded.
        idleFor(30_000)
        assertTrue(reporter.reports.isEmpty())
    }
}
