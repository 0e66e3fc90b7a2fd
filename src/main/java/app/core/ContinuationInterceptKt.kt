package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public fun FlowCollector.interceptWithContext(context: CoroutineContext): FlowCollector = intercept(context)

/**
 * Starts [block] with [value] without dispatching, while the thread-context elements
 * of [context] are installed on the current thread.
 */
public suspend fun <T, V> runWithContext(
    context: CoroutineContext,
    value: V,
    countOrElement: Any? = threadContextElements(context),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val oldState = updateThreadContext(context, countOrElement)
    try {
        // Runs the block on the current thread with no dispatch. If the block suspends, this
        // returns the suspension marker instead of a result.
        block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(continuation, context))
    } finally {
        // This is in finally so the context elements are removed from the thread even if the block
        // throws.
        restoreThreadContext(context, oldState)
    }
}

// Collectors that need no context switch are returned as they are.
internal fun FlowCollector.intercept(context: CoroutineContext): FlowCollector = when (this) {
    is SendingCollector -> this
    is NopCollector -> this
    else -> UndispatchedContextCollector(this, context)
}
