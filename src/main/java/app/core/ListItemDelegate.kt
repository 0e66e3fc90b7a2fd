/*
 * Adapts a ViewDelegate renderer into an adapter delegate for a mixed list. An item belongs to
 * this delegate when it is an instance of the renderer's item class. The renderer creates each
 * view, which a ViewHolder wraps in a ViewOwner. Binding casts the item to T and passes the
 * renderer only the first payload. isSameItem compares the renderer's item keys.
 */
package app.core

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class ListItemDelegate<T : Any>(val renderer: ViewDelegate<T>) : AdapterDelegate<List<*>>() {

  override fun isForViewType(items: List<*>, position: Int): Boolean {
    return isItemAt(items, position)
  }

  override fun bindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
    bindItemAt(items, position, holder, payloads)
  }

  fun isSameItem(oldItem: Any, newItem: Any): Boolean {
    // an item of another type than the renderer's fails in the key lookup
    return try {
      // If the unchecked cast throws, the two items count as different.
      getItemKey(oldItem) == getItemKey(newItem)
    } catch (e: ClassCastException) {
      false
    }
  }

  fun getItemClass() = renderer.itemClass()

  @Suppress("UNCHECKED_CAST")
  fun getItemKey(item: Any) = renderer.itemKey(item as T)

  fun isItemAt(items: List<*>, position: Int): Boolean {
    return renderer.itemClass().isInstance(items[position])
  }

  @Suppress("UNCHECKED_CAST")
  fun bindItemAt(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
    val viewHolder = holder as ViewHolder
    // An empty payload list passes null to the renderer.
    renderer.bind(viewHolder.viewOwner, items[position] as T, payloads.firstOrNull())
  }

  override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
    val viewOwner = ViewDelegate.ViewOwner(renderer.createView(parent))
    return ViewHolder(viewOwner)
  }

  internal data class ViewHolder(val viewOwner: ViewDelegate.ViewOwner) : RecyclerView.ViewHolder(viewOwner.view)
}
