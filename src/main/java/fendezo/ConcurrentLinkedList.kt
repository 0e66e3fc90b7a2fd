package fendezo

/**
 * Holds the marker that closes a linked list of [ConcurrentLinkedListNode] nodes: a node whose next
 * link is this marker has no successor and accepts none.
 */
object ConcurrentLinkedList {
    private val CLOSED = object {
        override fun toString(): String = "CLOSED"
    }

    @JvmStatic
    fun closedMarker(): Any = CLOSED
}
