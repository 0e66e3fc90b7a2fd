/*
 * Runs a suspending transform for each upstream value, and the transform emits into the downstream
 * collector. When a new value arrives, the transform still running for the previous value is
 * cancelled. FusableFlow holds the source flow and its buffering settings. fuse rebuilds the same
 * transform with a new context, capacity and overflow policy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.launch

class TransformFlow<S, T> (
    private val transform: suspend FlowCollector<T>.(S) -> Unit,
    flow: Flow<S>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): FusableFlow<S, T>(flow, context, capacity, onBufferOverflow) {

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow)
        = TransformFlow(transform, flow, context, capacity, onBufferOverflow)

    override suspend fun flowCollect(collector: FlowCollector<T>) {
        ScopeUtils.runInScope {
            // Holds the transform launched for the latest value; it stays null until the first
            // value arrives.
            var job: Job? = null
            flow.collect {
                // Cancel the transform still running for the previous value and wait for it
                job?.apply {
                    cancel(ChildCancelledException())
                    join()
                }
                // UNDISPATCHED runs the transform at once in the collecting coroutine, up to its
                // first suspension, before the next upstream value is taken.
                job = launch (start = CoroutineStart.UNDISPATCHED) { transform(collector, it) }
            }
        }
    }

}
