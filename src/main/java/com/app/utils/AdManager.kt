package com.app.utils

import android.app.Activity
import android.util.Log
import com.dorvotix.ybbdtqyb.bean.CalendarDataBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import event.VideoEvent
import org.greenrobot.eventbus.EventBus

/**
 * The app's side of its backend (AppApiClient): device config, install, calendar month data,
 * holidays and ad reports. A request that cannot be sent ends in the caller's failure path
 * (onFailure, or a failed VideoEvent for the install).
 */
object AdManager {
    private const val TAG = "AdManager"

    interface ResultCallback {
        fun onSuccess(data: Any)
        fun onFailure()
    }

    private val gson = Gson()
    private var client: AppApiClient? = null

    private fun client(): AppApiClient = client ?: AppApiClient().also { client = it }

    fun init() {
        client()
    }

    /** First run: called once the agreement is accepted. */
    fun prepare() {
        init()
    }

    /** Device config: ad switch, audit mode, ids and placements; stored by AppApiClient. */
    fun fetchConfig(callback: ResultCallback) {
        send(callback) { client().loadDeviceConfig(deviceParams(), callback) }
    }

    /** Calendar data of one month ("yyyy/MM"), a CalendarDataBean; months loaded before come from the store. */
    fun fetchData(yearMonth: String, callback: ResultCallback) {
        val stored = AppSettings.getCalendarYearMonthDayData()
        val months: HashMap<String, CalendarDataBean> = (if (stored.isNullOrEmpty()) null
            else gson.fromJson<HashMap<String, CalendarDataBean>>(stored,
                object : TypeToken<HashMap<String, CalendarDataBean>>() {}.type)) ?: HashMap()
        val month = months[yearMonth]
        if (month != null) {
            callback.onSuccess(month)
            return
        }
        send(callback) {
            client().loadCalendarList(deviceParams("yearMonth" to yearMonth), callback, months, yearMonth)
        }
    }

    /** Holidays and festivals, a CalendarConfigBean. */
    fun fetchCalendarConfig(callback: ResultCallback) {
        send(callback) { client().loadHolidayDetails(deviceParams(), callback) }
    }

    /** Labels a feedback can be filed under, a List<DDHelpQuestionBean.DataBean>. */
    fun fetchProblemLabels(callback: ResultCallback) {
        send(callback) { client().loadProblemLabels(deviceParams(), callback) }
    }

    /** One feedback text under the chosen label. */
    fun submitFeedback(labelName: String, content: String, callback: ResultCallback) {
        send(callback) { client().submitFeedback(deviceParams("labelName" to labelName, "content" to content), callback) }
    }

    /** One ad event (0 show, 1 click, 2 request, 3 loaded) into the behaviour log. */
    fun reportAd(
        type: Int, platform: String, ritId: String, unitId: String, adType: String,
        ecpm: String, scene: String, chainId: String, sceneDetail: String
    ) {
        val params = deviceParams(
            "type" to type.toString(), "platform" to platform, "ritId" to ritId, "unitId" to unitId,
            "adType" to adType, "ecpm" to ecpm, "scene" to scene, "chainId" to chainId, "sceneDetail" to sceneDetail
        )
        send(null) {
            client().logBehavior(params, object : ResultCallback {
                override fun onSuccess(data: Any) {}
                override fun onFailure() {}
            })
        }
    }

    /** Registers the install; the splash hears the outcome as a VideoEvent of this type. */
    fun showAd(activity: Activity, installId: Int) {
        install(installId)
    }

    internal fun install(installId: Int) {
        try {
            client().installDevice(deviceParams(), installId)
        } catch (e: Exception) {
            Log.e(TAG, "install not sent", e)
            EventBus.getDefault().post(VideoEvent(false, installId))
        }
    }

    private fun send(callback: ResultCallback?, request: () -> Unit) {
        try {
            request()
        } catch (e: Exception) {
            Log.e(TAG, "request not sent", e)
            callback?.onFailure()
        }
    }

    private fun deviceParams(vararg extra: Pair<String, String>): String {
        val params = linkedMapOf(
            "deviceId" to AppSettings.getDeviceId(),
            "sessionId" to SPUtils.getInstance().getLong(SPUtils.KEY_SESSION_ID).toString()
        )
        params.putAll(extra)
        return gson.toJson(params)
    }
}
