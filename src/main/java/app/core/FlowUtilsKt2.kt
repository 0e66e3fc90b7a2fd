/*
 * Reimplements buffer, conflate and flowOn over the coroutines library's internal channel-flow
 * classes, which the file-level suppression and opt-in make reachable. Each operator checks its
 * arguments first. If the flow is already a ChannelFlow, the operator fuses into it. Otherwise it
 * wraps the flow in a new channel-flow operator. conflate delegates to buffer with the conflated
 * capacity, and flowOn calls checkFlowContext first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl as ChannelFlowOperator

public object FlowUtilsKt2 {
    // capacity -2 is BUFFERED, -1 is CONFLATED
    public fun Flow<*>.buffer(
        capacity: Int = -2,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ): Flow<*> {
        // Only non-negative sizes and the two special values are accepted; for example, -3 fails
        // with IllegalArgumentException.
        require(capacity >= 0 || capacity == -2 || capacity == -1) {
            "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity"
        }
        // Conflation allows only the default SUSPEND strategy, so -1 with DROP_OLDEST or
        // DROP_LATEST is rejected.
        require(capacity != -1 || onBufferOverflow == BufferOverflow.SUSPEND) {
            "CONFLATED capacity cannot be used with non-default onBufferOverflow"
        }
        // desugar CONFLATED capacity to (0, DROP_OLDEST)
        var capacity2 = capacity
        var onBufferOverflow2 = onBufferOverflow
        // Example: capacity -1 with SUSPEND goes on as capacity 0 with DROP_OLDEST.
        if (capacity2 == -1) {
            capacity2 = 0
            onBufferOverflow2 = BufferOverflow.DROP_OLDEST
        }
        // The as? cast gives null for a flow that is not a ChannelFlow, so the elvis branch wraps
        // that flow instead of fusing.
        return (this as? ChannelFlow<*>)?.fuse(capacity = capacity2, onBufferOverflow = onBufferOverflow2)
            ?: ChannelFlowOperator(this, capacity = capacity2, onBufferOverflow =onBufferOverflow2)
    }

 public fun conflate(flow: Flow<*>): Flow<*> = flow.buffer(capacity = -1)


    public fun flowOn(flow: Flow<*>, context: CoroutineContext): Flow<*> {
        checkFlowContext(context)
        return when {
            // An empty context changes nothing, so the same flow is returned.
            context == EmptyCoroutineContext -> flow
            // a fusible flow takes the context itself
            flow is ChannelFlow<*> -> flow.fuse(context = context)
            // Slow-path: create the new combinator
            else -> ChannelFlowOperator(flow, context = context)
        }
    }

}

/**
 * A context holding a Job fails with IllegalArgumentException; contexts without a Job pass.
 */
fun checkFlowContext(context: CoroutineContext) {
    require(context[Job] == null) {
        "Flow context cannot contain job in it. Had $context"
    }
}
