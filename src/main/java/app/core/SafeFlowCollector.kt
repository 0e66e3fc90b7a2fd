/*
 * Runs a suspend block against a ScopedCollector built from the upstream collector and the current
 * coroutine context, releasing its intercepted state whether the block returns or throws; emitted
 * values pass straight to upstream unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.coroutines.coroutineContext

internal class SafeFlowCollector(
    val upstream: ValueCollector,
    val block: suspend (ScopedCollector) -> Unit,
) : ValueCollector {
    suspend fun collectInContext() {
        val scope = ScopedCollector(upstream, coroutineContext)
        try {
            block(scope)
        } catch (throwable: Throwable) {
            scope.releaseIntercepted()
            throw throwable
        }
        scope.releaseIntercepted()
        // A chained collector runs its own block after this one
        if (upstream is SafeFlowCollector) {
            upstream.collectInContext()
        }
    }

    override suspend fun emit(value: Any?) {
        upstream.emit(value)
    }
}
