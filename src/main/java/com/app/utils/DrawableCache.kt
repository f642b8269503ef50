/*
 * Caches each resource's constant state, so every call still gets a fresh Drawable of its own.
 */
package com.app.utils

import android.content.Context
import android.graphics.drawable.Drawable

/** Weather pictures by resource name (mipmap first, then drawable), each loaded once. */
object DrawableCache {
    private val cache = HashMap<String, Drawable.ConstantState>()

    fun getDrawable(context: Context, name: String): Drawable? {
        val state = synchronized(cache) {
            cache[name] ?: run {
                val res = context.resources
                // A zero id means there is no mipmap, so drawable is tried next; a name found in
                // neither is not cached and is looked up again on each call.
                val id = res.getIdentifier(name, "mipmap", context.packageName)
                    .takeIf { it != 0 } ?: res.getIdentifier(name, "drawable", context.packageName)
                if (id == 0) null else context.getDrawable(id)?.constantState?.also { cache[name] = it }
            }
        }
        return state?.newDrawable(context.resources)
    }
}
