package com.app.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The start-flow steps that follow the agreement: install registration and the location prompt. */
object PrivacyDialogHelper {
    private const val LOCATION_REQUEST = 1001
    private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** No device id yet: register the install in the background (VideoEvent type 1). */
    fun requestDeviceId(context: Context) {
        AdManager.install(1)
    }

    /** "1" once the agreement was accepted, else "0". */
    fun consentInfo(context: Context): String = if (AppSettings.getIsFirstTime()) "0" else "1"

    /** This device's Android id. */
    fun bannerUnitId(activity: Activity): String =
        Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Asks for location (the weather follows the device) and goes on with the install step. */
    fun promptLocation(activity: Activity) {
        if (LOCATION.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }) {
            ActivityCompat.requestPermissions(activity, LOCATION, LOCATION_REQUEST)
        }
        showStep(activity, 2)
    }

    /** Registers the install for this step; the splash waits for its VideoEvent. */
    fun showStep(activity: Activity, step: Int) {
        AdManager.showAd(activity, step)
    }
}
