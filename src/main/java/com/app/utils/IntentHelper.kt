/*
 * Starts an activity from any context with a bundle of extras, and can finish the caller.
 */
package com.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

object IntentHelper {
    /** Starts cls with the extras; finishCurrent closes the calling activity. */
    fun startActivity(context: Context?, cls: Class<*>, finishCurrent: Boolean, extras: Bundle) {
        if (context == null) return
        val intent = Intent(context, cls).putExtras(extras)
        // Outside an activity there is no task to join, so Android needs NEW_TASK here.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        if (finishCurrent && context is Activity) context.finish()
    }
}
