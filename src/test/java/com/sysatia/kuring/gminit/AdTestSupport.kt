package com.sysatia.kuring.gminit

import android.app.Activity
import android.os.Looper
import com.bytedance.sdk.openadsdk.FakeAdNetwork
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Every report that reaches the app's AdReporter, as its argument list. */
class RecordingReporter : AdReporter {
    val reports = mutableListOf<List<Any>>()
    override fun reportAdReport(
        type: Int, adScene: String, adId: String, advertiser: String, style: String,
        strategyId: String, logId: String, ecpm: String, price: String
    ) {
        reports += listOf(type, adScene, adId, advertiser, style, strategyId, logId, ecpm, price)
    }
}

/** The start the app makes (App.initAdSdk, App.syncAdConfig), over the no-ad stand-in; gives a resumed activity. */
fun startAds(reporter: AdReporter, adStatus: Boolean = true): Activity {
    FakeAdNetwork.uninstall()
    AdSdk.init(RuntimeEnvironment.getApplication(), "天气日历", reporter)
    AdSdk.syncConfig(adStatus, "app-1", "cp-1", "cp-2", "feed-1", "feed-2", "rv-1", "sp-1", "sp-2")
    return Robolectric.buildActivity(Activity::class.java).setup().get()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
