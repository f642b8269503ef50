/*
 * Passes each call straight to RewardAdFactory.rewardOne; the only state kept here is the activity
 * from init, which initPreloading needs because it is given just a scenario id.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 激励视频位：RewardAdFactory.rewardOne 的薄封装。
 */
object RvAdUtils {

    interface GirdMenuStateListener : GmRewardAdManager.GirdMenuStateListener

    /** The activity given to init, used by initPreloading; held weakly. */
    private var activityRef: WeakReference<Activity>? = null

    fun init(listener: GirdMenuStateListener, activity: Activity) {
        activityRef = WeakReference(activity)
        RewardAdFactory.rewardOne.init(listener)
    }

    fun initPreloading(scenarioId: String) {
        // Returns without preloading when init never ran or the activity is already gone.
        val activity = activityRef?.get() ?: return
        RewardAdFactory.rewardOne.initPreloading(activity, scenarioId)
    }

    fun isReady(): Boolean = RewardAdFactory.rewardOne.isReady()

    fun showRewardAd(activity: Activity, adType: Int, scene: String) {
        RewardAdFactory.rewardOne.showRewardAd(activity, adType, scene)
    }
}
