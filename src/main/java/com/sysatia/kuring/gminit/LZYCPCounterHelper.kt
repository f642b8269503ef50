/*
 * Keeps the count in memory and mirrors each change to SharedPreferences; init must run first,
 * since before it save changes only the in-memory count.
 */
package com.sysatia.kuring.gminit

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences

/**
 * 插屏计数：每展示一次插屏计一次（recordEvent），插屏关闭时（fullToExecuteShowJL）计数达到
 * CP_COUNT_FOR_JL 则清零并接着展示一个激励视频。计数保存在 SharedPreferences 中，跨进程重启保留。
 */
object LZYCPCounterHelper {

    const val CP_COUNT_FOR_JL = 3
    private const val PREFS = "lzy_cp_counter"
    private const val KEY_COUNT = "cp_count"

    private var prefs: SharedPreferences? = null
    private var count = 0

    fun init(application: Application) {
        prefs = application.getSharedPreferences(PREFS, Application.MODE_PRIVATE)
        count = prefs?.getInt(KEY_COUNT, 0) ?: 0
    }

    fun recordEvent() {
        save(count + 1)
    }

    fun clear() {
        save(0)
    }

    fun fullToExecuteShowJL(activity: Activity, scene: String) {
        // With the ad switch off the count is left as is and keeps rising; with it on, a count of
        // 3 or more is reset to 0 before one reward ad is shown.
        if (count < CP_COUNT_FOR_JL || !AdConfig.ad_status) return
        clear()
        val service = AsService()
        service.initAd(AsService.TYPE_REWARD, activity, null, sceneDetail = scene)
        service.showAd(AsService.TYPE_REWARD, scene)
    }

    private fun save(value: Int) {
        count = value
        prefs?.edit()?.putInt(KEY_COUNT, value)?.apply()
    }
}
