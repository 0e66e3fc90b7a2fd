/*
 * Iterates a persistent map's entries from its first key through a delegate; next advances the
 * delegate before reading its current entry.
 */
package app.core

internal class MapEntryIterator(map: PersistentMutableMap<Any?, Any?>) :
    MutableIterator<Any?> {

    private val delegate = EntryIteratorDelegate(map.getFirstKey(), map)

    override fun hasNext(): Boolean {
        return delegate.hasNext()
    }

    override fun next(): Any? {
        delegate.next()
        return delegate.entry()
    }

    override fun remove() = delegate.remove()
}
