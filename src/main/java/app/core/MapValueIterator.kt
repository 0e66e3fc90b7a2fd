/*
 * Yields the values of a MapAccess by stepping a MapEntryIterator2, started at firstKey over
 * hashMap, and unwrapping each entry.
 */
package app.core

class MapValueIterator(map: MapAccess<*, *>): Iterator<Any?> {
    private val delegate = MapEntryIterator2(map.firstKey, map.hashMap)
    override fun hasNext(): Boolean {
        return this.delegate.hasNext()
    }
    override fun next(): Any? {
        return this.delegate.next().value
    }
}
