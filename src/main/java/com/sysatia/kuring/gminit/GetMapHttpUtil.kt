/*
 * Passes an ad report, fields unchanged, to the reporter held in AdConfig; the safe call skips
 * sending when that reporter is null. @JvmStatic lets Java call it as a static method.
 */
package com.sysatia.kuring.gminit

object GetMapHttpUtil {

    @JvmStatic
    fun reportAdReport(
        reportCode: Int,
        adNetworkPlatformName: String,
        adNetworkRitId: String,
        adUnitId: String,
        adType: String,
        preEcpm: String,
        scene: String,
        adChainId: String = "0",
        sceneDetail: String = "0"
    ) {
        AdConfig.reporter?.reportAdReport(
            reportCode, adNetworkPlatformName, adNetworkRitId, adUnitId, adType, preEcpm, scene, adChainId, sceneDetail
        )
    }
}
