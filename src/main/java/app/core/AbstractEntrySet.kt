/*
 * Base for a mutable set of map entries; subclasses decide membership and removal through
 * containsEntry and removeEntry.
 */
package app.core

import kotlin.collections.AbstractMutableSet

abstract class AbstractEntrySet<K, V> : AbstractMutableSet<Map.Entry<K, V>>() {
    /**
     * Final, so every contains call goes through containsEntry.
     */
    final override fun contains(element: Map.Entry<K, V>): Boolean = containsEntry(element)
    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean
    final override fun remove(element: Map.Entry<K, V>): Boolean = removeEntry(element)
    abstract fun removeEntry(element: Map.Entry<K, V>): Boolean
}
