/*
 * Keeps a mutable map that remembers insertion order by threading a doubly linked chain of keys
 * through the hash entries. Each value is wrapped in a PersistentMapNode that also holds its
 * previous and next key, and firstKey and lastKey mark the two ends of the chain. put appends to
 * the tail, and remove relinks the neighbours around the removed node. build() turns the current
 * hash entries and chain ends into a MapAccess. The three fields must stay consistent with one
 * another, so every edit updates the links and the chain ends together.
 */
package app.core

import app.core.h11
import app.core.j11

/**
 * A mutable builder for a [MapAccess] that keeps entries in insertion order.
 */
public class MapBuilder<Key, Value> internal constructor(
    internal var persistentMap: MapAccess<Key, Value>
) : AbstractMutableMap<Key, Value>(), BuildableMap.Builder<Key, Value> {
    /**
     * Head of the key chain; clear() sets it to PlaceholderMarker.
     */
    internal var firstKey = persistentMap.firstKey
    /**
     * Tail of the key chain, which put extends; clear() sets it to PlaceholderMarker.
     */
    internal var lastKey = persistentMap.lastKey
    /**
     * Holds each key with its node; size and containsKey read straight from it.
     */
    internal val hashMapBuilder: j11<Key, PersistentMapNode<Value>> =
        persistentMap.hashMap.builder()

    override val size: Int
        get() = hashMapBuilder.size

    override val entries: MutableSet<MutableMap.MutableEntry<Key, Value>>
        get() = MapEntrySetView(this)
    override val keys: MutableSet<Key>
        get() = MapBuilderKeySet(this)

    override val values: MutableCollection<Value>
        get() = PersistentMapValuesView(this)


    /**
     * Unlinks the node by joining its neighbours: with A, B, C, removing B sets A's next to C and
     * C's previous to A, while removing A moves firstKey to B.
     */
    override fun remove(key: Key): Value? {
        val node = hashMapBuilder.remove(key)
            ?: return null

        if (node.hasPrevious) {
            val previousNodeKey = node.previousKey
            // The neighbour must be present, because every link names a key still in the map.
            val previousNode = hashMapBuilder[previousNodeKey]!!
            val newNode = previousNode.withNext(node.nextKey)
            hashMapBuilder.put(previousNodeKey, newNode)
        } else {
            firstKey = node.nextKey
        }

        if (node.hasNext) {
            val nextNodeKey = node.nextKey
            val nextNode = hashMapBuilder[nextNodeKey]!!
            val newNode = nextNode.withPrevious(node.previousKey)
            hashMapBuilder.put(nextNodeKey, newNode)
        } else {
            lastKey = node.previousKey
        }

        return node.value
    }

    /**
     * Removes only when the stored value equals value by ==, and leaves the relinking to
     * remove(key).
     */
    override fun remove(key: Key, value: Value): Boolean {
        val node = hashMapBuilder[key]
            ?: return false

        if (node.value == value) {
            remove(key)
            return true
        }
        return false
    }


    /**
     * In the shortcut branches the lambdas compare only the stored values, so the previous and
     * next links, and with them insertion order, do not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Map<*, *>) return false
        if (size != other.size) return false

        // If the other map is one of our own implementations or builders, we can take shortcuts
        when (other) {
            is MapAccess<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                return hashMapBuilder.c().entriesEqual(
                    other.hashMap.f() as HashMapNode<Key, PersistentMapNode<Value>>,
                    { a: PersistentMapNode<Value>, b: PersistentMapNode<Value> -> a.value == b.value }
                )
            }

            is MapBuilder<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                return hashMapBuilder.c().entriesEqual(
                    other.hashMapBuilder.c() as HashMapNode<Key, PersistentMapNode<Value>>,
                    { a: PersistentMapNode<Value>, b: PersistentMapNode<Value> -> a.value == b.value }
                )
            }

            is h11<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                return hashMapBuilder.c().entriesEqual(
                    other.f() as HashMapNode<Key, Any?>,
                    { a: PersistentMapNode<Value>, b: Any? -> a.value == b }
                )
            }

            is j11<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                return hashMapBuilder.c().entriesEqual(
                    other.c() as HashMapNode<Key, Any?>,
                    { a: PersistentMapNode<Value>, b: Any? -> a.value == b }
                )
            }
        }

        // Any other Map is compared entry by entry through MapEquality.
        return MapEquality.mapsEqual(this, other)
    }


    override operator fun get(key: Key): Value? {
        val node = hashMapBuilder[key] as PersistentMapNode?
        return node?.value
    }

    override fun hashCode(): Int = MapEquality.hashCodeOf(this)

    /**
     * An existing key keeps its place in the chain and only its value changes; a new key is
     * appended, so with A, B present, put(C) sets B's next to C, gives C the previous key B, and
     * makes C the lastKey.
     */
    override fun put(key: Key, value: Value): Value? {
        val node = hashMapBuilder[key]
        if (node != null) {
            // Passing the same instance leaves the map untouched and returns that value.
            if (node.value === value) return value
            hashMapBuilder[key] = node.withValue(value)
            return node.value
        }
        // The first key becomes both ends of the chain, and its node has no neighbours.
        if (isEmpty()) {
            firstKey = key
            lastKey = key
            hashMapBuilder[key] = PersistentMapNode(value)
            return null
        }

        @Suppress("UNCHECKED_CAST")
        val lastNodeKey = lastKey as Key
        val lastNode = hashMapBuilder[lastNodeKey]!!
        // The current tail must not already have a successor.
        checkInvariant(lastNode.hasNext.not())

        hashMapBuilder[lastNodeKey] = lastNode.withNext(key)
        hashMapBuilder[key] = PersistentMapNode(value, lastNodeKey)

        lastKey = key
        return null
    }


    /**
     * Both ends go back to PlaceholderMarker so that a later build() never points at keys that are
     * gone.
     */
    override fun clear() {
        hashMapBuilder.clear()
        firstKey = PlaceholderMarker
        lastKey = PlaceholderMarker
    }


    override fun containsKey(key: Key): Boolean = hashMapBuilder.containsKey(key)

    /**
     * Builds a [BuildableMap] with the entries of this [MapBuilder], reusing the previous
     * result if the underlying hash map did not change.
     */
    override fun build(): BuildableMap<Key, Value> {
        val hashMap = hashMapBuilder.build()
        persistentMap = if (hashMap === persistentMap.hashMap) {
            // If there are no modifications since last build(), the HashMap internal structure will
            // be the same. This is a simple check to see if first and last keys have not changed,
            // too.
            checkInvariant(firstKey === persistentMap.firstKey)
            checkInvariant(lastKey === persistentMap.lastKey)
            persistentMap
        } else {
            // The new result is stored in persistentMap, so a later build() with no edits in
            // between returns this same instance.
            MapAccess(firstKey, lastKey, hashMap)
        }
        return persistentMap
    }

}
