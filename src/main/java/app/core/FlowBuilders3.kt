package app.core

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object FlowBuilders3 {
    /**
     * With no parent given, the returned handle has none.
     */
    fun wrapFlow(parent: ParentHandle? = null): JobHandle {
        return NoOpErrorHandler(parent)
    }

    // Runs the block in a new scope bound to the caller's continuation
    suspend fun runInScope(block: suspend (ScopedCoroutine) -> Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            val scope = ScopedCoroutine(continuation.context, continuation)
            // This value is returned directly, or COROUTINE_SUSPENDED if the block suspends.
            CoroutineRunners.awaitBlock(scope, scope, block)
        }
}
