package com.app.utils

/**
 * The app's runtime state for this process: ad switches, flags of the start flow and the ad-slot
 * ids (under the names the callers use; App.syncAdConfig hands them to AdSdk.syncConfig in order:
 * deviceId = ad app id, sessionId/sourceTag = interstitial 1/2, mediaUrl/pageTitle = feed 1/2,
 * networkType = reward, deepLinkUrl/versionName = splash 1/2, packageName/osVersion = bottom
 * splash 1/2). AppInitHelper fills the ids from the placement list.
 *
 * One form per member: state that callers read and write is a property (`AppConfig.isDrawAdLoaded`,
 * `AppConfig.isAdFailed = false`; from Java `AppConfig.INSTANCE.isDrawAdLoaded()`); flags that
 * callers only set are `setX(...)` functions.
 */
object AppConfig {
    /** Ads are on for this device (the server's adStatus is "1"). */
    var isDrawAdLoaded = false
    /** The splash has started its way to the main screen (guards a second navigation). */
    var isInterstitialAdLoaded = false
    /** The splash ended without showing an ad; the main screen then shows its interstitial. */
    var isAdFailed = false
    var videoAdPlayed = false
    var firstIntoMain = false
    var bannerShown = false
    var loadRetryCount = 0

    /** Channel of this install, the server's attribution. */
    var channelName = ""
    var consentInfo = ""
    var lastUrl = ""
    var bannerUnitId = ""
    var riskInfo = ""
    var rewardUnitId = ""
    var adSource = ""

    @JvmField var firstLaunch = false
    @JvmField var shortcutCreated = false

    /** User agreement and privacy policy pages. */
    @JvmField var splashUrl = "file:///android_asset/user_agreement.html"
    @JvmField var privacyDefaultUrl = "file:///android_asset/privacy_policy.html"

    @JvmField var deviceId = ""
    @JvmField var sessionId = ""
    @JvmField var sourceTag = ""
    @JvmField var mediaUrl = ""
    @JvmField var pageTitle = ""
    @JvmField var networkType = ""
    @JvmField var deepLinkUrl = ""
    @JvmField var versionName = ""
    @JvmField var packageName = ""
    @JvmField var osVersion = ""

    private var splashEnabled = false
    private var videoLoaded = false
    private var privacyAccepted = false
    private var baiduAppId = ""
    private var splashAdLoaded = false
    private var consentGiven = false
    private var bannerEnabled = false

    fun setSplashEnabled(enabled: Boolean) { splashEnabled = enabled }
    fun setVideoLoaded(loaded: Boolean) { videoLoaded = loaded }
    fun setPrivacyAccepted(accepted: Boolean) { privacyAccepted = accepted }
    fun setBaiduAppId(appId: String) { baiduAppId = appId }
    fun setSplashAdLoaded(loaded: Boolean) { splashAdLoaded = loaded }
    fun setBannerEnabled(enabled: Boolean) { bannerEnabled = enabled }
    fun setConsentGiven(given: Boolean) { consentGiven = given }
    fun isConsentGiven(): Boolean = consentGiven

    /** The remote config is fetched once a day: true while the stored day is not today. */
    fun needsConfigRefresh(): Boolean = !TimeUtils.isToday(AppSettings.getToDayTime())
}
