/*
 * Implements a read-only hash map over a trie rooted at a PersistentNode, with the entry count
 * stored alongside it. Lookups pass the key's hash, the key and a starting shift of 0 to the root
 * node. The key, value and entry collections are views that wrap this map, and builder() returns a
 * PersistentHashMapBuilder seeded from it. Equality against other trie-backed maps compares nodes
 * directly instead of iterating entries.
 */
package app.core

import kotlin.collections.AbstractMap

class PersistentHashMap<K, V> @PublishedApi internal constructor(
    @PublishedApi
    internal val node: PersistentNode,
    override val size: Int,
) : AbstractMap<K, V>(), BuildableMap<K, V> {
    override val entries: Set<@JvmSuppressWildcards Map.Entry<K, V>>
        get() = entryIterator()

    override val keys: ReadOnlySet<K>
        get() = MapKeySet(this)

    override val values: MutableListBase<V>
        get() = MapValues(this)

    fun entryIterator(): ReadOnlySet<Map.Entry<K, V>> = MapEntrySet(this)

    /**
     * For a nullable K, key.hashCode() resolves to Kotlin's Any?.hashCode(), so a null key hashes
     * to 0.
     */
    override fun containsKey(key: K): Boolean =
        node.containsKey(key.hashCode(), key, 0)

    override fun get(key: K): V? =
        node.get(key.hashCode(), key, 0)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Map<*, *>) return false
        // Maps of different sizes are rejected here, before any node walk starts.
        if (size != other.size) return false
        // Maps backed by a trie are compared node by node
        return when (other) {
            is MapAccess<*, *> -> node.equalsWith(other.persistentMap.node, EntryKeyMatcher)
            is PersistentMutableMap<*, *> -> node.equalsWith(other.hashMapBuilder.root, EntryValueMatcher)
            is PersistentHashMap<*, *> -> node.equalsWith(other.node, KeyEqualityLambda)
            is PersistentHashMapBuilder<*, *> -> node.equalsWith(other.root, ValueEqualityLambda)
            else -> super.equals(other)
        }
    }

    /**
     * Uses AbstractMap's entry-based hash, so the result agrees with equals for any Map, including
     * those matched by the trie comparisons.
     */
    override fun hashCode(): Int = super.hashCode()

    override fun builder(): PersistentHashMapBuilder<K, V> =
        PersistentHashMapBuilder(this)

    companion object {
        // One empty instance is shared for every K and V, reached through the unchecked cast in
        // emptyOf.
        private val EMPTY: PersistentHashMap<Any?, Any?> =
            PersistentHashMap<Any?, Any?>(PersistentNode.emptyNode(), 0)

        @Suppress("UNCHECKED_CAST")
        fun <K, V> emptyOf(): PersistentHashMap<K, V> = EMPTY as PersistentHashMap<K, V>
    }

    private object EntryKeyMatcher : ((Any?, PersistentMapNode<*, *>) -> Boolean) {
        override fun invoke(p1: Any?, p2: PersistentMapNode<*, *>): Boolean = p1 == p2.value
    }

    private object EntryValueMatcher : ((Any?, PersistentMapNode<*, *>) -> Boolean) {
        override fun invoke(p1: Any?, p2: PersistentMapNode<*, *>): Boolean = p1 == p2.value
    }

    private object KeyEqualityLambda : ((Any?, Any?) -> Boolean) {
        override fun invoke(p1: Any?, p2: Any?): Boolean = p1 == p2
    }

    private object ValueEqualityLambda : ((Any?, Any?) -> Boolean) {
        override fun invoke(p1: Any?, p2: Any?): Boolean = p1 == p2
    }
}
