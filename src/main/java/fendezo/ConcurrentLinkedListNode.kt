package fendezo

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * The next link holds a node, null at the tail, or the value from ConcurrentLinkedList.closedMarker().
 * Both links change only through the updaters below.
 */
abstract class ConcurrentLinkedListNode(prev: ConcurrentLinkedListNode?) {

    @Volatile
    private var `_next$volatile`: Any? = null

    @Volatile
    private var `_prev$volatile`: Any? = prev

    fun cleanPrev() {
        prevUpdater.set(this, null)
    }

    // Nearest previous node that is not removed
    fun alivePrev(): ConcurrentLinkedListNode? {
        var node = prev()
        while (node != null && node.isRemoved()) {
            node = prevUpdater.get(node) as ConcurrentLinkedListNode?
        }
        return node
    }

    // Nearest next node that is not removed, or the tail
    fun aliveNextOrTail(): ConcurrentLinkedListNode {
        // The !! throws on a tail node, so callers check isTail() first, as remove() does.
        var node = next()!!
        while (node.isRemoved()) {
            node = node.next() ?: break
        }
        return node
    }

    fun next(): ConcurrentLinkedListNode? {
        val next = nextOrClosed()
        if (next === ConcurrentLinkedList.closedMarker()) return null
        return next as ConcurrentLinkedListNode?
    }

    fun nextOrClosed(): Any? = nextUpdater.get(this)

    fun prev(): ConcurrentLinkedListNode? = prevUpdater.get(this) as ConcurrentLinkedListNode?

    abstract fun isRemoved(): Boolean

    fun isTail(): Boolean = next() == null

    /**
     * This succeeds only while next is null. Afterwards trySetNext() always fails, because it needs null
     * too.
     */
    fun markAsClosed(): Boolean = nextUpdater.compareAndSet(this, null, ConcurrentLinkedList.closedMarker())

    // Unlinks this node by joining its alive neighbours
    fun remove() {
        if (!isTail()) {
            do {
                val prev = alivePrev()
                val next = aliveNextOrTail()
                // A cleared prev link stays cleared
                while (true) {
                    val current = prevUpdater.get(next)
                    if (prevUpdater.compareAndSet(next, current, if (current == null) null else prev)) break
                }
                if (prev != null) {
                    nextUpdater.set(prev, next)
                }
            } while (next.isRemoved() && !next.isTail() || prev != null && prev.isRemoved())
        }
    }

    fun trySetNext(node: ConcurrentLinkedListNode): Boolean = nextUpdater.compareAndSet(this, null, node)

    companion object {
        // Updaters for the volatile link fields, looked up by field name
        @JvmField
        val nextUpdater: AtomicReferenceFieldUpdater<ConcurrentLinkedListNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(ConcurrentLinkedListNode::class.java, Any::class.java, "_next\$volatile")

        @JvmField
        val prevUpdater: AtomicReferenceFieldUpdater<ConcurrentLinkedListNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(ConcurrentLinkedListNode::class.java, Any::class.java, "_prev\$volatile")
    }
}
