// Stand-ins for the kotlinx.coroutines internals that the first commit's coroutines copies (L-coroutines) use and the served kotlinx-coroutines 1.9.0 keeps internal, written from those copies' calls.
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn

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

/** A flow that can take another context, buffer or overflow policy into itself (FlowUtilsKt2's buffer and flowOn). */
abstract class ChannelFlow<T> : Flow<T> {
    abstract fun fuse(
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = Channel.BUFFERED,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    ): Flow<T>
}

/** Runs [flow] in [context] through a buffer of [capacity], on the served flowOn and buffer operators. */
class ChannelFlowOperator(
    private val flow: Flow<*>,
    private val context: CoroutineContext = EmptyCoroutineContext,
    private val capacity: Int = Channel.BUFFERED,
    private val onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : ChannelFlow<Any?>() {
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<Any?> =
        ChannelFlowOperator(flow, context + this.context, capacity, onBufferOverflow)

    override suspend fun collect(collector: FlowCollector<Any?>) =
        flow.buffer(capacity, onBufferOverflow).flowOn(context).collect(collector)
}

/** A node of NodeHeap: the heap it is in and its index there, ordered against the other nodes. */
internal interface HeapNode : Comparable<HeapNode> {
    var heap: NodeHeap?
    var index: Int
}
