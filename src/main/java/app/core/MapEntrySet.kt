/*
 * Gives an entry-set view of an h11 map. Iteration, membership and size are each delegated to the
 * map.
 */
package app.core

import app.core.h11
import app.core.s11
import kotlin.collections.AbstractSet

internal class MapEntrySet<K, V>(val map: h11<K, V>) : AbstractSet<Map.Entry<K, V>>() {

    override fun iterator(): Iterator<Map.Entry<K, V>> {
        return s11(map.f())
    }

    override fun contains(element: Map.Entry<K, V>): Boolean {
        return MapEquality.containsEntry(map, element)
    }

    override val size: Int get() = map.size
}
