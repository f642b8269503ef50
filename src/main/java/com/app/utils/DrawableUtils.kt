package com.app.utils

import android.content.Context
import android.graphics.drawable.Drawable
import kotlin.jvm.internal.Intrinsics

object DrawableUtils {
    /**
     * Returns the drawable with the given id from the context's resources;
     * the last argument is used in the message when it is null.
     */
    @JvmStatic
    fun getDrawable2(context: Context, resourceId: Int, packageName: String): Drawable {
        // The last argument only supplies the text of the exception thrown when the drawable is
        // null.
        val drawable = context.resources.getDrawable(resourceId)
        Intrinsics.checkNotNullExpressionValue(drawable, packageName)

        return drawable
    }
}
