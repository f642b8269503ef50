/*
 * Tests showAsServiceDoubleTurn, which requests two full-screen ads and shows them one after the
 * other in the activity. Both requests are answered as loaded and cached, and the first ad must be
 * shown within 5 s. After the first closes, the done callback gets full, and the second ad is
 * shown only once DOUBLE_TURN_GAP_MS has passed, bracketed here by 100 ms either side. Closing the
 * second ad adds full2.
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

@RunWith(RobolectricTestRunner::class)
class LZYInitJLAdsUtilsTest {

    @After
    fun tearDown() = FakeAdNetwork.uninstall()

    @Test
    fun doubleInterstitialShowsTheSecondOnlyAfterTheFirstCloses() {
        val activity = startAds(RecordingReporter())
        val network = FakeAdNetwork.install()
        val done = mutableListOf<String>()
        LZYInitJLAdsUtils.showAsServiceDoubleTurn(activity, "进入首页2个插屏") { done += it }
        val (ad1, ad2) = network.fullRequests.map { request ->
            FakeAdNetwork.FullScreenAd().also {
                request.onFullScreenVideoAdLoad(it)
                request.onFullScreenVideoCached()
            }
        }
        idleFor(5_000)
        assertSame(activity, ad1.shownIn)
        assertNull(ad2.shownIn)

        ad1.listener!!.onAdClose()
        assertEquals(listOf("full"), done)
        idleFor(LZYInitJLAdsUtils.DOUBLE_TURN_GAP_MS - 100)
        assertNull(ad2.shownIn)
        idleFor(200)
        assertSame(activity, ad2.shownIn)

        ad2.listener!!.onAdClose()
        assertEquals(listOf("full", "full2"), done)
    }
}
