/*
 * Exposes a map builder's entries as a live set. Size, lookup, iteration, clearing and removal all
 * go straight to the builder, so changes show both ways, while adding through the view always
 * throws.
 */
package app.core

internal class MapEntrySetView<K, V>(private val builder: PersistentMutableMap<K, V>) : AbstractEntrySet<K, V>() {

    /**
     * Cannot add elements to this view.
     */
    override fun add(element: Map.Entry<K, V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        builder.clear()
    }

    override fun containsEntry(element: Map.Entry<K, V>) =
        MapEquality.containsEntry(builder, element)

    override val size get() = builder.size

    override fun iterator() = MapEntryIterator(builder)

    override fun removeEntry(element: Map.Entry<K, V>) =
        builder.remove(element.key, element.value)
}
