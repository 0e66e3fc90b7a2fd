/*
 * Exposes a map's entries through the standard Iterator interface by walking a MapEntryIterator
 * that starts at the map's first key.
 */
package app.core

internal class ReadOnlyMapIterator<K : Any, V : Any>(map: MapAccess<K, V>) : Iterator<MutableMap.MutableEntry<K, V>> {

    private val entries: MapEntryIterator<K, V> = MapEntryIterator(
        map.firstKey(),
        map.backingMap()
    )

    public override fun hasNext(): Boolean {
        return entries.hasNext()
    }

    /**
     * Reads the current entry before advancing, so each call returns the entry the inner iterator
     * stood on when it was called.
     */
    public override fun next(): MutableMap.MutableEntry<K, V> {
        val next = entries.current()
        entries.next()
        return next
    }
}
