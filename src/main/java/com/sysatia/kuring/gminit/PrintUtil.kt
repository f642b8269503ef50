/*
 * Logs whether a native ad manager is ready and express; a null manager logs null for both.
 */
package com.sysatia.kuring.gminit

import android.util.Log
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager

/**
 * 广告加载信息日志
 */
object PrintUtil {
    fun printLoadInfo(manager: MediationNativeManager?) {
        Log.i(AdConfig.TAG, "load info: isReady=${manager?.isReady} isExpress=${manager?.isExpress}")
    }
}
