// Stand-ins for the kotlinx.coroutines internals that the first commit's coroutines copies (L-coroutines) use and the served kotlinx-coroutines 1.9.0 keeps internal, written from those copies' calls.
package app.core

/** The marker DistinctUntilChangedFlow holds before its first value. */
internal object FlowSentinel {
    @JvmField
    val UNSET = Any()
}

/** A select clause's two functions, as ChainHandler gives them. */
interface Handlers {
    fun first(): Function3<*, *, *, *>?

    fun second(): Function3<*, *, *, *>?
}

/** A select clause: its object, the actions around it and the one used when no other applies (ActionSet). */
interface ActionSpec {
    val value: Any
    val leadingAction: Function3<*, *, *, *>
    val trailingAction: Function3<*, *, *, *>?
    val fallbackAction: Function3<*, *, *, *>
}

object ActionDefaults {
    private val NONE: Function3<Any?, Any?, Any?, Any?> = { _, _, _ -> null }

    /** The action that does nothing and gives no result. */
    fun defaultAction(): Function3<*, *, *, *> = NONE
}

/** A node of NodeHeap: the heap it is in and its index there, ordered against the other nodes. */
internal interface HeapNode : Comparable<HeapNode> {
    var heap: NodeHeap?
    var index: Int
}
