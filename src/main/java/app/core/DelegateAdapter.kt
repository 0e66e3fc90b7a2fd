/*
 * Registers each delegate under the item class it handles, so a list item's runtime class can
 * later find its delegate.
 */
package app.core

import kotlin.reflect.KClass

class DelegateAdapter: DelegatesManager() {
    val delegates = LinkedHashMap<KClass<*>, AdapterDelegate>()

    override fun addDelegate(delegate: AdapterDelegate): DelegatesManager {
        // Any delegate that is not a ListItemDelegate throws here, and a later delegate for the
        // same class replaces the earlier one.
        delegates[(delegate as ListItemDelegate).getItemClass()] = delegate
        return super.addDelegate(delegate)
    }

    fun getDelegateForViewType(oldItem: Any): ListItemDelegate? {
        return delegates[oldItem::class] as ListItemDelegate?
    }
}
