/*
 * Keeps HeapNode entries in an array-backed binary min-heap, with each node storing its own slot
 * index and owning heap so it can be removed in place. Adding puts a node at the end and sifts it
 * up. Removal swaps the target with the last entry, shrinks the size, then sifts the moved entry
 * up or down. The size sits in a volatile field behind an atomic field updater, so isEmpty can be
 * read without the lock. Removal, polling and peekSafe lock on the heap; add and peek take no lock
 * of their own.
 */
package app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class NodeHeap {
    // Updated only through sizeUpdater, which finds this field by name.
    @Volatile
    private var `_size$volatile`: Int = 0

    /**
     * Slots 0 until size hold nodes with slot 0 the smallest; slots from size upward are null.
     */
    var nodes: Array<HeapNode?>? = null

    internal inline var size: Int
        get() = sizeUpdater.get(this)
        private set(value) = sizeUpdater.set(this, value)

    internal val isEmpty: Boolean
        get() = size == 0

    fun add(node: HeapNode) {
        node.heap = this
        val nodes = growNodes()
        val existingSize = size
        size = existingSize + 1
        nodes[existingSize] = node
        node.index = existingSize
        siftUp(existingSize)
    }

    fun peek(): HeapNode? {
        return nodes?.get(0)
    }

    internal fun peekSafe(): HeapNode? =
        synchronized(this) { peek() }

    private fun growNodes(): Array<HeapNode?> {
        var nodeArray = nodes
        if (nodeArray == null) {
            nodeArray = arrayOfNulls(4)
            nodes = nodeArray
            return nodeArray
        }
        else {
            if (size >= nodeArray.size) {
                // Doubles capacity when full, e.g. the fifth add grows 4 slots to 8.
                nodeArray = nodeArray.copyOf(size * 2)
                nodes = nodeArray
            }
            return nodeArray
        }
    }

    internal fun remove(node: HeapNode): Boolean =
        synchronized(this) {
            return if (node.heap == null) {
                false
            }
            else {
                removeAt(node.index)
                true
            }
        }

    // It assumes that this heap is not empty.
    private fun removeAt(index: Int): HeapNode {
        val nodes = nodes!!
        size -= 1
        if (index < size) {
            swap(index, size)
            // Children of slot i sit at 2i+1 and 2i+2, so slot 5's parent is (5-1)/2 = 2.
            val parentIndex = (index - 1) / 2
            // The last entry moved into the hole may be smaller than its new parent, which calls
            // for sifting up from the parent slot it is swapped into; otherwise it may be larger
            // than a child and sinks.
            if (index > 0 && nodes[index]!! < nodes[parentIndex]!!) {
                swap(index, parentIndex)
                siftUp(parentIndex)
            }
            else {
                siftDown(index)
            }
        }
        // After the swap the removed node sits at the old last slot, now indexed by size, so it is
        // detached and its slot cleared.
        val result = nodes[size]!!
        result.heap = null
        result.index = -1
        nodes[size] = null // Help GC.
        return result
    }

    internal fun poll(): HeapNode? =
        synchronized(this) { if (size > 0) removeAt(0) else null }

    private fun siftUp(index: Int) {
        var index = index

        val nodes = nodes!!
        while (index > 0) {
            val parentIndex = (index - 1) / 2
            if (nodes[parentIndex]!! <= nodes[index]!!) {
                break
            }
            swap(index, parentIndex)
            index = parentIndex
        }
    }

    private fun siftDown(index: Int) {
        var index = index

        val size = size
        val nodes = nodes!!
        while (true) {
            var nextIndex = 2 * index + 1
            if (nextIndex >= size) {
                break
            }
            if (nextIndex + 1 < size && nodes[nextIndex + 1]!! < nodes[nextIndex]!!) {
                nextIndex += 1
            }
            if (nodes[index]!! <= nodes[nextIndex]!!) {
                break
            }
            swap(index, nextIndex)
            index = nextIndex
        }
    }

    private fun swap(i: Int, j: Int) {
        val nodes = nodes!!
        val _i = nodes[j]!!
        val _j = nodes[i]!!
        nodes[i] = _i
        nodes[j] = _j
        _i.index = i
        _j.index = j
    }

    companion object {
        internal val sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(NodeHeap::class.java, "_size\$volatile")
    }
}
