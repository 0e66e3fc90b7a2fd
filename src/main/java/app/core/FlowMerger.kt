/*
 * Merges several flows into one channel-backed flow by collecting every source at the same time.
 * When the merged flow is collected, collectTo starts one child coroutine per source in the
 * producer scope. Each child sends through one shared SendingCollector into that scope's channel,
 * so items arrive interleaved in the order they are emitted. create rebuilds the merger with new
 * context, capacity or overflow settings and keeps the same sources.
 */
package app.core

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Объединяет несколько флоуов в один. Каждый флоу обрабатывается в отдельной корутине.
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class FlowMerger<T>(
    private val flows: Iterable<Flow<T>>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun collectTo(scope: ProducerScope<T>) {
        val collector = SendingCollector(scope)
        // The producer scope waits for its launched children, so the merged flow ends only after
        // every source ends, and an empty list ends it at once; a failure in one child cancels the
        // others.
        flows.forEach { flow ->
            scope.launch {
                flow.collect(collector)
            }
        }
    }

    /**
     * ChannelFlow calls this when operators such as buffer or flowOn fuse into this flow, so fused
     * settings still apply to the merge.
     */
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = FlowMerger(flows, context, capacity, onBufferOverflow)

}
