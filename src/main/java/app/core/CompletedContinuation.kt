/*
 * Holds a continuation's final result together with optional cancellation callbacks and cause.
 * callCancelHandlers runs both callbacks through the continuation's own invocation helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancelHandler
import kotlinx.coroutines.CancellableContinuationImpl as CancellableContinuation

internal data class CompletedContinuation(
    val result: Any?,
    val cancelHandler: CancelHandler? = null,
    val onCancellation: ((cause: Throwable, value: Any?, context: CoroutineContext) -> Unit)? = null,
    val idempotentResume: Any? = null,
    val cancelCause: Throwable? = null
) {
    /**
     * True exactly when a cancel cause has been recorded.
     */
    public val hasCancelCause: Boolean get() = cancelCause != null
    /**
     * Calls [cancelHandler] and [onCancellation], where present.
     */
    internal fun callCancelHandlers(c: CancellableContinuation<*>, cause: Throwable) {
        cancelHandler?.let { c.invokeHandlerSafely(it, cause) }
        // The stored result is passed as the callback's value, with the same cause the handler
        // received.
        onCancellation?.let { c.callOnCancellation(it, cause, result) }
    }
}
