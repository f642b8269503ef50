/*
 * Reports connectivity as 1 or 0; with no active network the chain yields null, which also gives
 * 0.
 */
package com.app.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkStatus {
    /** 1 while a network is connected, else 0. */
    fun getStatus(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (manager.activeNetworkInfo?.isConnected == true) 1 else 0
    }
}
