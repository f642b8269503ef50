/*
 * Wraps one inflated row view and finds its child views by id, caching each lookup so that later
 * binds skip the search. The setters return the holder so that calls can be chained inside an
 * adapter's convert.
 */
package adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(context: Context, itemView: View, parent: ViewGroup) :
    RecyclerView.ViewHolder(itemView) {
    // Cache of looked-up child views, keyed by view id
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(viewId: Int): T {
        var view = views[viewId]
        // A cache miss searches the row and stores the result, so an id that was found is searched
        // only once per holder.
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        // The cast is unchecked, so a wrong T fails only where the caller uses the view.
        return view as T
    }

    fun setText(id: Int, text: String): ItemViewHolder {
        findView<TextView>(id).text = text
        return this
    }

    fun setImageResource(id: Int, resId: Int): ItemViewHolder {
        findView<ImageView>(id).setImageResource(resId)
        return this
    }

    fun setImageDrawable(id: Int, drawable: Drawable): ItemViewHolder {
        findView<ImageView>(id).setImageDrawable(drawable)
        return this
    }

    fun setTextResource(id: Int, textId: Int): ItemViewHolder {
        findView<TextView>(id).setText(textId)
        return this
    }

    companion object {
        fun create(context: Context, parent: ViewGroup, @LayoutRes layoutId: Int): ItemViewHolder {
            // With attachToRoot set to false, the parent supplies layout params and RecyclerView
            // attaches the row itself.
            val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return ItemViewHolder(context, itemView, parent)
        }
    }
}
