/*
 * Shows a list of items in a RecyclerView, inflating the same layout for every row, while
 * subclasses fill each row in convert. The adapter is the click listener for every row. onClick
 * reads the row position from the view tag that onBindViewHolder set, then passes that position
 * and its item to the registered listener.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class ItemAdapter<T>(
    val context: Context,
    @param:LayoutRes val layoutId: Int,
    items: List<T>
) : RecyclerView.Adapter<ItemViewHolder>(), View.OnClickListener {
    var items: List<T>
    private var listener: OnItemClickListener<T>? = null

    init {
        this.items = items
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val view = holder.itemView
        // The position is stored as the tag so that onClick can resolve the item
        view.tag = position
        view.setOnClickListener(this)
        convert(holder, items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    abstract fun convert(holder: ItemViewHolder, item: T)

    fun updateItems(items: List<T>) {
        this.items = items
        // Swaps in the whole new list and redraws every row, without tracking which items changed.
        notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        val position = v.tag as Int
        // If no listener has been set, clicks are ignored.
        if (listener != null) {
            listener!!.onItemClick(position, items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.Companion.create(context, parent, layoutId)
    }
}
