/*
 * Kotlin extension helpers: launch an Activity chosen by reified type, optionally with one Int
 * extra; parse JSON into a reified type with Gson; show long toasts from a Context or Fragment;
 * and check a possibly null CharSequence for content.
 */
package com.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.gson.Gson

inline fun <reified T : Activity> Activity.startActivity() {
    startActivity(Intent(this, T::class.java))
}

inline fun <reified T : Activity> Activity.startActivity(pair: Pair<String, Int>) {
    Intent(this, T::class.java).also {
        it.putExtra(pair.first, pair.second)
        startActivity(it)
    }
}


/**
 * T::class.java carries no generic arguments, so Gson sees only the erased class. A new Gson
 * instance is built on each call.
 */
inline fun <reified T> String.parseJson(): T {
    val gson = Gson()
    val t: T = gson.fromJson(this, T::class.java)
    return t
}

private fun makeToast(context: Context, content: String) {
    Toast.makeText(context, content, Toast.LENGTH_LONG).show()
}

fun Fragment.showToastFromFragment(content: String) {
    // requireContext throws IllegalStateException when the fragment is not attached to a context.
    makeToast(requireContext(), content)
}

fun Context.showToast(content: String) {
    makeToast(this, content)
}

fun isNotNullOrEmpty(sequence: CharSequence?): Boolean {
    // A null sequence makes the safe call yield null, and null == true is false, so null and
    // zero-length input both return false.
    return sequence?.isNotEmpty() == true
}
