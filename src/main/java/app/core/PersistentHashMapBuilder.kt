/*
 * Edits a persistent hash trie in place. Each change replaces root and passes this builder down,
 * so nodes can check mutationOwnership and report back through size and replacedValue. build()
 * returns the original map while root is still its node. Otherwise it wraps the new root and swaps
 * in a fresh ownership token before later edits. Every size assignment also increments modCount.
 */
package app.core

internal class PersistentHashMapBuilder<K, V>(
    private var persistentMap: PersistentHashMap<K, V>
) : AbstractMutableMap<K, V>(), BuildableMap.Builder<K, V> {

    internal var mutationOwnership = MutabilityOwnership()
        private set
    internal var root: PersistentNode<K, V> = persistentMap.node
        private set
    internal var replacedValue: V? = null
    internal var modCount = 0

    override var size: Int = persistentMap.size
        set(value) {
            field = value
            modCount++
        }

    override fun clear() {
        root = PersistentNode.empty()
        size = 0
    }

    /**
     * Builds new collection if needed
     */
    override fun build(): PersistentHashMap<K, V> {
        val newPersistentMap = if (root === persistentMap.node) {
            persistentMap
        } else {
            mutationOwnership = MutabilityOwnership()
            PersistentHashMap(root, size)
        }
        persistentMap = newPersistentMap
        return newPersistentMap
    }

    override val keys: MutableSet<K>
        get() {
            return BuilderKeys(this)
        }
    override val values: MutableCollection<V>
        get() {
            return BuilderCollection(this)
        }
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() {
            return BuilderEntries(this)
        }


    override fun containsKey(key: K): Boolean {
        return root.containsKey(key.hashCode(), key, 0)
    }

    override fun get(key: K): V? {
        return root.get(key.hashCode(), key, 0)
    }

    override fun put(key: K, value: V): V? {
        // This is reset so that a put adding a new key returns null rather than a value left over
        // from an earlier call.
        replacedValue = null
        root = root.put(key.hashCode(), key, value, 0, this)
        return replacedValue
    }

    override fun remove(key: K): V? {
        replacedValue = null
        // A removal that empties the trie yields null. The empty node takes its place, so root
        // never becomes null.
        root = root.remove(key.hashCode(), key, 0, this) ?: PersistentNode.empty()
        return replacedValue
    }

    fun remove(key: K, value: V): Boolean {
        val oldSize = size
        root = root.removeEntry(key.hashCode(), key, value, 0, this) ?: PersistentNode.empty()
        // Success is read from size, which the node removal updates through this builder when the
        // key and value both match.
        return oldSize != size
    }

    override fun putAll(from: Map<out K, V>) {
        // Persistent maps and builders are merged node by node, and a builder is built first to
        // expose its nodes. Any other map falls back to per-entry puts.
        val iterator = if (from is PersistentHashMap<*, *>) {
            from as PersistentHashMap<K, V>
        } else if (from is PersistentHashMapBuilder<*, *>) {
            (from as PersistentHashMapBuilder<K, V>).build()
        } else null

        if (iterator != null) {
            val changeCounter = ChangeCounter()
            val oldSize = size
            root = root.putAll(iterator.node, 0, changeCounter, this)
            // changeCounter counts the keys already present. Example: oldSize 3, incoming size 4
            // and 2 shared keys give 3 + 4 - 2 = 5.
            val newSize = oldSize + iterator.size - changeCounter.count
            // Assigning only on change keeps modCount unchanged when nothing was added.
            if (oldSize != newSize) size = newSize

        } else {
            super.putAll(from)
        }
    }


    override fun hashCode(): Int {
        return MapEntryUtils.mapHashCode(this)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is Map<*, *>) {
            return false
        }

        // Maps of different sizes cannot be equal, so the trie comparison is skipped.
        if (size != other.size) {
            return false
        }

        // Optimization for our maps.
        when (other) {
            is PersistentHashMap<*, *> -> return root.equalsWith(other.node) { a, b -> a == b }
            is PersistentHashMapBuilder<*, *> -> return root.equalsWith(other.root) { a, b -> a == b }
            is MapAccess<*, *> -> return root.equalsWith(other.persistentMap.node) { a, b: ValueHolder<*> -> a == b.value }
            is PersistentMutableMap<*, *> -> return root.equalsWith(other.hashMapBuilder.root) { a, b: ValueHolder<*> -> a == b.value }
            else -> return MapEntryUtils.mapEquals(this, other)
        }
    }
}
