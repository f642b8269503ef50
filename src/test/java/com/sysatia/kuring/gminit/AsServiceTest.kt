/*
 * Tests AsService's full-screen slot. After initAd and showAd the service polls for a cached ad
 * and shows it on the first poll that finds it. FakeAdNetwork.install records each load request in
 * fullRequests, so a test can answer it with a loaded and cached ad. tearDown uninstalls it so
 * that the next test starts with no network. The last test drives GmInterstitialAdManager directly
 * and checks the report sent when the ad shows.
 */
package com.sysatia.kuring.gminit

import com.bytedance.sdk.openadsdk.FakeAdNetwork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The polling of an interstitial slot: show when ready, else one last try at the end of the window. */
@RunWith(RobolectricTestRunner::class)
class AsServiceTest {

    private val events = mutableListOf<String>()
    private val listener = object : GmInterstitialAdManager.GirdMenuStateListener {
        override fun onSuccess() { events += "success" }
        override fun onError() { events += "error" }
        override fun onShowError(i: Int) { events += "showError $i" }
        override fun showVideoClosed(i: Int) { events += "closed $i" }
    }

    @After
    fun tearDown() = FakeAdNetwork.uninstall()

    @Test
    fun interstitialWithoutAdIsTriedOnlyAtTheEndOfItsWindow() {
        val activity = startAds(RecordingReporter())
        val service = AsService()
        service.initAd(AsService.TYPE_FULL, activity, null, interstitialListener = listener)
        service.showAd(AsService.TYPE_FULL, "30日天气页面插屏")
        // With no ad, only the load error is seen by 13500 ms, and the show failure follows within
        // the next 600 ms, so the window ends between 13.5 s and 14.1 s.
        idleFor(13_500)
        assertEquals(listOf("error"), events)
        idleFor(600)
        assertEquals(listOf("error", "showError ${GmInterstitialAdManager.GMCPShowFail}"), events)
    }

    @Test
    fun interstitialIsShownOnThePollAfterItIsCached() {
        val activity = startAds(RecordingReporter())
        val network = FakeAdNetwork.install()
        val service = AsService()
        service.initAd(AsService.TYPE_FULL, activity, null, interstitialListener = listener)
        service.showAd(AsService.TYPE_FULL, "30日天气页面插屏")
        idleFor(1_000)
        val ad = FakeAdNetwork.FullScreenAd()
        // The load and cached callbacks are answered by hand after one second of polling has
        // passed.
        network.fullRequests.single().onFullScreenVideoAdLoad(ad)
        network.fullRequests.single().onFullScreenVideoCached()
        // Not shown at once: the show waits for the service's next poll.
        assertNull(ad.shownIn)
        idleFor(100)
        // Within 100 ms the next poll finds the cached ad and shows it in the activity.
        assertSame(activity, ad.shownIn)
        assertEquals(listOf("success"), events)
    }

    @Test
    fun interstitialShowIsReportedWithItsSceneDetail() {
        val reporter = RecordingReporter()
        val activity = startAds(reporter)
        val network = FakeAdNetwork.install()
        val manager = GmInterstitialAdManager("cp-1", "插屏1")
        manager.init(listener)
        manager.initPreloading(activity, "")
        val ad = FakeAdNetwork.FullScreenAd()
        network.fullRequests.single().onFullScreenVideoAdLoad(ad)
        manager.showInterstitialFullAd(activity, "30日天气页面插屏")
        ad.listener!!.onAdShow()
        // Type 0, ad id cp-1, style chaping, with the scene given to showInterstitialFullAd as the
        // last entry; the report is sent from the ad's onAdShow.
        assertEquals(listOf(0, "", "", "cp-1", "chaping", "", "iapp", "0", "30日天气页面插屏"), reporter.reports.last())
    }
}
