/*
 * Tests DoubleSplashManager, which loads up to two splash ads into the containers it is given and
 * calls onGoToMain when it is done; goToMain counts those calls. FakeAdNetwork.install records the
 * splash requests so tests can answer each one with a render success or a load failure. With no
 * network installed, the manager still goes to main exactly once. The timing tests bracket each of
 * the manager's waits 100 ms either side: 8 s for the other ad after a failure, 4 s after a close,
 * 15 s with no answer, 3 s for a rendered ad to appear and 7 s for a shown ad to close.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.FakeAdNetwork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DoubleSplashManagerTest {

    private lateinit var activity: Activity
    private lateinit var manager: DoubleSplashManager
    private var goToMain = 0

    @Before
    fun setUp() {
        activity = startAds(RecordingReporter())
        val container = FrameLayout(activity) // DDSplashActivity passes one container twice
        manager = DoubleSplashManager(activity, container, container, object : DoubleSplashManager.DoubleSplashListener {
            override fun onGoToMain() { goToMain++ }
        })
    }

    @After
    fun tearDown() {
        manager.release()
        FakeAdNetwork.uninstall()
    }

    @Test
    fun withoutAdsTheSplashGoesToMainOnce() {
        manager.loadAds()
        idle()
        assertEquals(1, goToMain)
        // Twenty more seconds pass every wait the timing tests measure, and goToMain must stay 1.
        idleFor(20_000)
        assertEquals(1, goToMain)
    }

    @Test
    fun twoRenderedAdsAreShownOneAfterTheOtherFirstAdFirst() {
        val network = FakeAdNetwork.install()
        manager.loadAds()
        // loadAds makes exactly two requests here, destructured in request order.
        val (load1, load2) = network.splashRequests
        val ad1 = FakeAdNetwork.SplashAd()
        val ad2 = FakeAdNetwork.SplashAd()
        load1.onSplashRenderSuccess(ad1)
        load2.onSplashRenderSuccess(ad2)
        assertNotNull(ad1.listener)
        // Only the first ad gets a listener, so the second waits until the first closes.
        assertNull(ad2.listener)

        ad1.listener!!.onSplashAdShow(ad1)
        // Closing the first ad hands the show to the second ad, and main is not reached yet.
        ad1.listener!!.onSplashAdClose(ad1, 2)
        assertNotNull(ad2.listener)
        assertEquals(0, goToMain)

        ad2.listener!!.onSplashAdShow(ad2)
        ad2.listener!!.onSplashAdClose(ad2, 2)
        assertEquals(1, goToMain)
    }

    @Test
    fun secondAdRenderedFirstIsShownWhileTheFirstStillLoads() {
        val network = FakeAdNetwork.install()
        manager.loadAds()
        val ad2 = FakeAdNetwork.SplashAd()
        // Only the second request answers, and its ad is shown without waiting on the first.
        network.splashRequests[1].onSplashRenderSuccess(ad2)
        assertNotNull(ad2.listener)
    }

    @Test
    fun afterOneFailureTheOtherIsAwaitedEightSeconds() {
        val network = FakeAdNetwork.install()
        manager.loadAds()
        network.splashRequests[0].onSplashLoadFail(CSJAdError(-1, "no ad"))
        // Worked timing: with the failure at time 0, 7900 ms falls short of the 8000 ms wait, and
        // 8100 ms passes it.
        idleFor(7_900)
        assertEquals(0, goToMain)
        idleFor(200)
        assertEquals(1, goToMain)
    }

    @Test
    fun afterAClosedAdTheOtherIsAwaitedFourSeconds() {
        val network = FakeAdNetwork.install()
        manager.loadAds()
        val ad1 = FakeAdNetwork.SplashAd()
        network.splashRequests[0].onSplashRenderSuccess(ad1)
        ad1.listener!!.onSplashAdShow(ad1)
        ad1.listener!!.onSplashAdClose(ad1, 1)
        // 3900 ms is under the 4000 ms wait after the first ad closes, and 4100 ms is over it.
        idleFor(3_900)
        assertEquals(0, goToMain)
        idleFor(200)
        assertEquals(1, goToMain)
    }

    @Test
    fun whenNoLoadAnswersTheSplashGivesUpAfterFifteenSeconds() {
        FakeAdNetwork.install()
        manager.loadAds()
        // Neither request is answered, so 14900 ms is under the 15000 ms limit and 15100 ms is
        // past it.
        idleFor(14_900)
        assertEquals(0, goToMain)
        idleFor(200)
        assertEquals(1, goToMain)
    }

    @Test
    fun anAdThatNeverAppearsCountsAsFailedAfterThreeSeconds() {
        val network = FakeAdNetwork.install()
        manager.loadAds()
        // The first ad renders but onSplashAdShow is never called, and the second load fails, so
        // the rendered ad is given up at 3000 ms.
        network.splashRequests[0].onSplashRenderSuccess(FakeAdNetwork.SplashAd())
        network.splashRequests[1].onSplashLoadFail(CSJAdError(-1, "no ad"))
        idleFor(2_900)
        assertEquals(0, goToMain)
        idleFor(200)
        assertEquals(1, goToMain)
    }

    @Test
    fun anAdThatNeverClosesIsLeftAfterSevenSeconds() {
        val network = FakeAdNetwork.install()
        manager.loadAds()
        val ad1 = FakeAdNetwork.SplashAd()
        network.splashRequests[0].onSplashRenderSuccess(ad1)
        network.splashRequests[1].onSplashLoadFail(CSJAdError(-1, "no ad"))
        // The ad is shown but never closed, and the manager leaves it at 7000 ms, which 6900 and
        // 7100 bracket.
        ad1.listener!!.onSplashAdShow(ad1)
        idleFor(6_900)
        assertEquals(0, goToMain)
        idleFor(200)
        assertEquals(1, goToMain)
    }

    @Test
    fun withoutTheSecondAdOnlyTheFirstIsLoaded() {
        val network = FakeAdNetwork.install()
        // loadAds(false) asks for the first ad only, so its failure alone sends the splash to main
        // at once, with no idling.
        manager.loadAds(false)
        assertEquals(1, network.splashRequests.size)
        network.splashRequests[0].onSplashLoadFail(CSJAdError(-1, "no ad"))
        assertEquals(1, goToMain)
    }
}
