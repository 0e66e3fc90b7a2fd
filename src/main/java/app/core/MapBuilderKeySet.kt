/*
 * Mutable key view backed directly by a persistent hash map builder: size, lookup, clear, removal
 * and iteration all read or change that builder.
 */
package app.core

internal class MapBuilderKeySet<K, V>(
    private val builder: PersistentHashMapBuilder<K, V>
) : AbstractMutableSet<K>() {
    /**
     * A key cannot be added on its own without a value.
     */
    override fun add(element: K): Boolean {
        throw UnsupportedOperationException()
    }

    override val size: Int get() = builder.size

    override fun clear() {
        builder.clear()
    }

    override fun iterator(): MutableIterator<K> = MapEntryIterator(builder)

    override fun remove(element: K): Boolean {
        if (element in builder) {
            builder.remove(element)
            return true
        }
        return false
    }

    override operator fun contains(element: K): Boolean = element in builder
}
