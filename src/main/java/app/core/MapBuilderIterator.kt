/*
 * Walks a persistent hash map builder and allows removals and value updates through the iterator;
 * any other change to the builder makes the next call throw ConcurrentModificationException. A
 * write can reshape the trie, so setValue and remove first remember the next key, then write, then
 * relocateEntry rebuilds the path from the root to that key.
 */
package app.core

import java.util.ConcurrentModificationException

internal open class MapBuilderIterator(
    private val builder: PersistentHashMapBuilder<Any?, Any?>,
    path: Array<TrieNodeBaseIterator>,
) : PathIterator(builder.root, path), MutableIterator<Any?> {

    private var modCount = builder.modCount
    private var lastKey: Any? = null
    private var canRemove = false

    private fun checkForComodification() {
        if (builder.modCount != modCount) throw ConcurrentModificationException()
    }

    fun checkCanRemove() {
        if (!canRemove) throw IllegalStateException()
    }

    internal fun relocateEntry(keyHash: Int, node: PersistentNode<*, *>, key: Any?, depth: Int) {
        // Each level consumes 5 hash bits: depth 6 gives shift 30, still a hashed level, while
        // depth 7 gives 35, past a 32-bit hash.
        val shift = depth * 5
        if (shift > 30) {
            // Past the last trie level the entries are scanned one by one
            path[depth].initialize(node.buffer, node.buffer.size, 0)
            while (path[depth].nextValue() != key) {
                path[depth].skipEntry()
            }
            setIndex(depth)
            return
        }

        val positionBitMask = 1 shl ArrayCopyUtils.shiftAndMask(keyHash, shift)
        // If the key's slot holds an inline entry, the path ends at this level; otherwise the path
        // descends into the child node at that slot.
        if (node.hasDataAt(positionBitMask)) {
            val dataIndex = node.dataIndex(positionBitMask)
            path[depth].initialize(node.buffer, node.dataSize * 2, dataIndex)
            setIndex(depth)
            return
        }

        val nodeIndex = node.nodeIndex(positionBitMask)
        val childNode = node.getNode(nodeIndex)
        path[depth].initialize(node.buffer, node.dataSize * 2, nodeIndex)
        relocateEntry(keyHash, childNode, key, depth + 1)
    }

    fun setValue(key: Any?, newValue: Any?) {
        if (!builder.containsKey(key)) return
        // The upcoming key is captured before the write so the path can be rebuilt to it; once
        // iteration has finished, no path is needed.
        if (hasNext()) {
            val iteratorKey = peekValue()
            builder[key] = newValue
            relocateEntry(
                keyHash = iteratorKey.hashCode(),
                node = builder.root,
                key = iteratorKey,
                depth = 0,
            )
        } else {
            builder[key] = newValue
        }
        // Adopting the builder's new count keeps this iterator's own writes from triggering
        // ConcurrentModificationException.
        modCount = builder.modCount
    }

    override fun next(): Any? {
        checkForComodification()
        lastKey = peekValue()
        canRemove = true
        return super.next()
    }

    override fun remove() {
        checkCanRemove()
        if (hasNext()) {
            val iteratorKey = peekValue()
            builder.remove(lastKey)
            relocateEntry(
                keyHash = iteratorKey.hashCode(),
                node = builder.root,
                key = iteratorKey,
                depth = 0,
            )
        } else {
            builder.remove(lastKey)
        }
        lastKey = null
        canRemove = false
        modCount = builder.modCount
    }
}
