/*
 * Records the last resumed activity once init registers this object for an application's lifecycle
 * callbacks.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.lang.ref.WeakReference

/**
 * Activity 生命周期回调：跟踪当前前台 Activity。
 */
object ActivityStackManager : Application.ActivityLifecycleCallbacks {

    /**
     * Holds the activity weakly; getTopActivity still checks isFinishing and isDestroyed because a
     * live reference can point at an ending activity.
     */
    private var topActivityRef: WeakReference<Activity>? = null

    /**
     * 获取当前最上层 Activity，已结束或已销毁时返回 null。
     */
    fun getTopActivity(): Activity? {
        val act = topActivityRef?.get()
        if (act == null || act.isFinishing || act.isDestroyed) return null
        return act
    }

    /**
     * 注册生命周期回调。
     */
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        // Only resume updates it and nothing clears it, so a paused activity remains the answer
        // until another resumes.
        topActivityRef = WeakReference(activity)
    }
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
