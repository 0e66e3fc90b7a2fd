/*
 * Shows calendar items in a RecyclerView. An item's view type is the index of the first delegate
 * whose item class matches it, and that index picks the delegate that creates and binds the row.
 */
package app.core

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The tracker calendar's list: each item is shown by the delegate of its class. */
class CalendarAdapter private constructor(
    private val delegates: List<ViewDelegate<Any, *>>,
) : RecyclerView.Adapter<CalendarAdapter.Holder>() {
    var items: List<CalendarItem> = emptyList()
        private set

    fun setItems(items: List<CalendarItem>) {
        this.items = items
        // Rebinds every row, because no diff is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * List order settles overlaps: a delegate for a supertype placed first takes all its subtypes'
     * items. Every item needs a matching delegate.
     */
    override fun getItemViewType(position: Int): Int =
        delegates.indexOfFirst { it.getItemClass().isInstance(items[position]) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ViewDelegate.ViewOwner(delegates[viewType].createView(parent)))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        delegates[holder.itemViewType].bind(holder.viewOwner, items[position], null)
    }

    class Holder(val viewOwner: ViewDelegate.ViewOwner) : RecyclerView.ViewHolder(viewOwner.view)

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun create(delegates: List<ViewDelegate<*, *>>) = CalendarAdapter(delegates as List<ViewDelegate<Any, *>>)
    }
}
