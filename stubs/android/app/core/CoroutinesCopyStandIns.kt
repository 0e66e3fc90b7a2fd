// Stand-ins for the kotlinx.coroutines internals that the first commit's coroutines copies (L-coroutines) use and the served kotlinx-coroutines 1.9.0 keeps internal, written from those copies' calls.
package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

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

/** [dispatcher] under [name] (CoroutineUtils2.withName): it dispatches, the name shows. */
class NamedDispatcher(private val dispatcher: CoroutineDispatcher, private val name: String) : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = dispatcher.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)

    override fun toString(): String = name
}

/**
 * Told how a job completed (CallbackErrorSubscriber): the cause, null when it completed normally;
 * [isOnCancelling] says whether it is told already when the job starts cancelling.
 */
abstract class JobListener {
    abstract val isOnCancelling: Boolean

    abstract fun onCompletion(error: Throwable?)
}

/** The command a sharing strategy gives its shared flow (LazilySharingStarted): the served SharingCommand. */
typealias SharingPhase = kotlinx.coroutines.flow.SharingCommand

/** A sharing strategy under the copies' member name `start`; as the served SharingStarted its commands are those of [start]. */
interface SharingStrategy : kotlinx.coroutines.flow.SharingStarted {
    fun start(subscriptionCount: kotlinx.coroutines.flow.StateFlow<Int>): kotlinx.coroutines.flow.Flow<SharingPhase>

    override fun command(subscriptionCount: kotlinx.coroutines.flow.StateFlow<Int>): kotlinx.coroutines.flow.Flow<SharingPhase> =
        start(subscriptionCount)
}
