/*
 * Passes each call straight to CpAdFactory.cpTwo; the only state kept here is the activity from
 * init, which initPreloading needs because it is given just a scenario id.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 第二插屏位（退出应用插屏）：CpAdFactory.cpTwo 的薄封装。
 */
object CpTwoAdUtils {

    interface GirdMenuStateListener : GmInterstitialAdManager.GirdMenuStateListener

    /** The activity given to init, used by initPreloading; held weakly. */
    private var activityRef: WeakReference<Activity>? = null

    fun init(activity: Activity, listener: GirdMenuStateListener) {
        activityRef = WeakReference(activity)
        CpAdFactory.cpTwo.init(listener)
    }

    fun initPreloading(scenarioId: String) {
        // Does nothing if init never ran or the activity has since been collected.
        val activity = activityRef?.get() ?: return
        CpAdFactory.cpTwo.initPreloading(activity, scenarioId)
    }

    fun isReady(): Boolean = CpAdFactory.cpTwo.isReady()

    fun showInterstitialFullAd(activity: Activity, scene: String) {
        CpAdFactory.cpTwo.showInterstitialFullAd(activity, scene)
    }
}
