/*
 * Holds three lazily created feed ad managers shared across the app, each built on first access
 * from an ad unit ID and a label; createManager builds a new, unshared one on every call.
 */
package com.sysatia.kuring.gminit

object FeedAdFactory {
    val feedOne: GmFeedAdManager by lazy { GmFeedAdManager(AdConfig.FEEDSIMPLE_ID_ONE, "信息流1") }
    val feedTwo: GmFeedAdManager by lazy { GmFeedAdManager(AdConfig.FEEDSIMPLE_ID_TWO, "信息流2") }
    val feedThree: GmFeedAdManager by lazy { GmFeedAdManager(AdConfig.FEEDSIMPLE_ID_TWO, "信息流3") }

    fun createManager(adUnitId: String, label: String): GmFeedAdManager {
        return GmFeedAdManager(adUnitId, label)
    }
}
