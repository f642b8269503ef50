package com.sysatia.kuring.gminit

import android.app.Application
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * 广告 SDK 初始化与启动：以 AdSdk.syncConfig 同步的 App ID 与 AdSdk.init 的应用名启动 SDK，
 * 结果（是否启动成功）通过回调告知调用方。
 */
object TTAdManagerHolder {

    /** Once the SDK has started, later calls report success at once without starting it again. */
    private var started = false

    fun initAndStart(application: Application?, onComplete: (Boolean) -> Unit) {
        if (application == null) {
            onComplete(false)
            return
        }
        if (started) {
            onComplete(true)
            return
        }
        TTAdSdk.init(
            application,
            TTAdConfig.Builder()
                .appId(AdConfig.Ad_ID)
                .appName(AdConfig.appName)
                .build()
        )
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                Log.i(AdConfig.TAG, "TTAdSdk start success")
                started = true
                onComplete(true)
            }

            override fun fail(code: Int, msg: String?) {
                Log.e(AdConfig.TAG, "TTAdSdk start fail: $code $msg")
                onComplete(false)
            }
        })
    }
}
