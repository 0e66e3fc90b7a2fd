package fendezo

/**
 * Holds the marker that closes a linked list of [mA] nodes: a node whose next link is this marker
 * has no successor and accepts none.
 */
object lA {
    private val CLOSED = object {
        override fun toString(): String = "CLOSED"
    }

    @JvmStatic
    fun a(): Any = CLOSED
}
