/*
 * Checks that LZYCPCounterHelper asks for a reward video only when its recorded interstitial count
 * reaches CP_COUNT_FOR_JL, and that asking resets the count. A request shows up in
 * RecordingReporter as a report of type 2 with style jilivoid.
 */
package com.sysatia.kuring.gminit

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LZYCPCounterHelperTest {

    @Test
    fun closingTheThirdInterstitialRequestsARewardVideo() {
        val reporter = RecordingReporter()
        val activity = startAds(reporter)
        LZYCPCounterHelper.init(RuntimeEnvironment.getApplication())
        LZYCPCounterHelper.clear()
        val rewardRequests = { reporter.reports.count { it[0] == 2 && it[4] == "jilivoid" } }

        // Worked example with a count of 3, as the test name has it: two events give no request,
        // the third gives one, and the next call finds the count reset.
        repeat(LZYCPCounterHelper.CP_COUNT_FOR_JL - 1) { LZYCPCounterHelper.recordEvent() }
        LZYCPCounterHelper.fullToExecuteShowJL(activity, "插屏")
        assertEquals(0, rewardRequests())

        LZYCPCounterHelper.recordEvent()
        LZYCPCounterHelper.fullToExecuteShowJL(activity, "插屏")
        assertEquals(1, rewardRequests())
        LZYCPCounterHelper.fullToExecuteShowJL(activity, "插屏") // the count starts again
        assertEquals(1, rewardRequests())
    }
}
