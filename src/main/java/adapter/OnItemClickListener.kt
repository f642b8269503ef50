/*
 * Callback that receives the clicked row's position and its item.
 */
package adapter

interface OnItemClickListener<T> {
    fun onItemClick(position: Int, item: T)
}
