/*
 * Read-only view of a MapAccess's keys: size, membership and iteration all delegate to the map on
 * every call.
 */
package app.core

public class MapKeySet<K>(private val map: MapAccess<K, *>) : AbstractSet<K>(), ReadOnlySet<K> {
    override val size: Int
        get() = map.size
    override fun contains(element: K): Boolean = map.containsKey(element)
    override fun iterator(): Iterator<K> = MapKeyIterator(map)
}
