/*
 * Tests the ad SDK's entry points. init stores the app context, app name and reporter, and
 * syncConfig copies the status flag and the slot ids into AdConfig in the order they are passed.
 * The second test checks that TTAdManagerHolder.initAndStart answers false while the config's app
 * id is empty, true once it is set, and false for a null context.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdSdkTest {

    @Test
    fun initAndSyncConfigTakeTheAppsConfig() {
        val reporter = RecordingReporter()
        AdSdk.init(RuntimeEnvironment.getApplication(), "天气日历", reporter)
        AdSdk.syncConfig(true, "app-1", "cp-1", "cp-2", "feed-1", "feed-2", "rv-1", "sp-1", "sp-2")

        assertSame(reporter, AdConfig.reporter)
        assertEquals("天气日历", AdConfig.appName)
        assertTrue(AdConfig.ad_status)
        // syncConfig receives eight ids, and the last two AdConfig fields, GMDDAd_ID and
        // GMDDAd_TWO_ID, stay empty.
        assertEquals(
            listOf("app-1", "cp-1", "cp-2", "feed-1", "feed-2", "rv-1", "sp-1", "sp-2", "", ""),
            with(AdConfig) {
                listOf(Ad_ID, GMCPAd_ID_IN, GMCPAd_ID_IN_TWO, FEEDSIMPLE_ID_ONE, FEEDSIMPLE_ID_TWO,
                    GMRDAd_ID_IN, GMSPAd_ID, GMSPAd_TWO_ID, GMDDAd_ID, GMDDAd_TWO_ID)
            })
        // init also registers the tracker that the ad slots take their activity from
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, ActivityStackManager.getTopActivity())
    }

    @Test
    fun sdkStartsOnceTheConfigHasAnAppId() {
        val app = RuntimeEnvironment.getApplication()
        val results = mutableListOf<Boolean>()
        // Other tests of the same run may have started the SDK already (the app's splash does).
        TTAdManagerHolder::class.java.getDeclaredField("started").apply { isAccessible = true }.setBoolean(null, false)
        AdSdk.init(app, "天气日历")
        AdSdk.syncConfig(true, "", "cp-1", "cp-2", "feed-1", "feed-2", "rv-1", "sp-1", "sp-2")
        TTAdManagerHolder.initAndStart(app) { results += it }
        // idle runs the main looper so the start callback has delivered its result before the
        // config changes.
        idle()
        AdSdk.syncConfig(true, "app-1", "cp-1", "cp-2", "feed-1", "feed-2", "rv-1", "sp-1", "sp-2")
        TTAdManagerHolder.initAndStart(app) { results += it }
        idle()
        // Called with null and not idled: its false must arrive at once for the list to read
        // false, true, false.
        TTAdManagerHolder.initAndStart(null) { results += it }
        assertEquals(listOf(false, true, false), results)
    }
}
