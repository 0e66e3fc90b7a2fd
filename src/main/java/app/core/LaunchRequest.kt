package app.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * A coroutine launched for a view model (see [wrapRequest]). It is the launched job itself, so it
 * can be kept, joined or cancelled; start() and execute() are there for call chains and change
 * nothing, the block runs either way.
 *
 * A failure of the block goes to the handler set with [onError], or to the fallback given at
 * launch when none is set. Cancellation is not a failure. The block starts after one dispatch,
 * so a handler attached in the same statement is in place before the block can fail.
 */
@OptIn(InternalForInheritanceCoroutinesApi::class)
class LaunchRequest private constructor(
    private val failure: Failure,
    job: Job,
) : Job by job {

    private class Failure(val fallback: (Throwable) -> Unit) {
        @Volatile
        var handler: ((Throwable) -> Unit)? = null

        @Volatile
        var completion: (() -> Unit)? = null
    }

    fun onError(handler: (Throwable) -> Unit): LaunchRequest {
        failure.handler = handler
        return this
    }

    fun doOnError(handler: (Throwable) -> Unit): LaunchRequest = onError(handler)

    fun onFailure(handler: (Throwable) -> Unit): LaunchRequest = onError(handler)

    fun onSafeError(handler: (Throwable) -> Unit): LaunchRequest = onError(handler)

    fun execute(): Job = this

    fun detach(): Job = this

    fun register(): Job = this

    fun observe(): Job = this

    fun handleJob(): Job = this

    fun include(): Job = this

    fun trackJob(): Job = this

    /** Cancellation is never a failure here; for call chains that say so. */
    fun ignoreCancellation(): Job = this

    /** [handler] runs once the block has finished, after a failure's handler; not when cancelled. */
    fun onComplete(handler: () -> Unit): LaunchRequest {
        failure.completion = handler
        return this
    }

    fun doOnComplete(handler: () -> Unit): LaunchRequest = onComplete(handler)

    fun onFinally(handler: () -> Unit): LaunchRequest = onComplete(handler)

    fun onSafeFinally(handler: () -> Unit): LaunchRequest = onComplete(handler)

    fun catchException(handler: (Throwable) -> Unit): LaunchRequest = onError(handler)

    fun catch(handler: (Throwable) -> Unit): LaunchRequest = onError(handler)

    fun finally(handler: () -> Unit): LaunchRequest = onComplete(handler)

    fun launch(): Job = this

    fun catchErrors(handler: (Throwable) -> Unit): LaunchRequest = onError(handler)

    fun withErrorHandler(handler: (Throwable) -> Unit): LaunchRequest = onError(handler)

    /** The request is already running; for call chains that end with it. */
    fun keepAlive(): Job = this

    fun doOnCompletion(handler: () -> Unit): LaunchRequest = onComplete(handler)

    /** The request is already running; for call chains that end with it. */
    fun ensureCompleted(): Job = this

    /** As [start], for call chains; the flag changes nothing, the block runs either way. */
    fun start(@Suppress("UNUSED_PARAMETER") immediately: Boolean): Job = this

    companion object {
        internal fun launch(
            scope: CoroutineScope,
            fallback: (Throwable) -> Unit,
            block: suspend CoroutineScope.() -> Unit,
        ): LaunchRequest {
            val failure = Failure(fallback)
            val job = scope.launch {
                yield()
                try {
                    block()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    (failure.handler ?: failure.fallback)(e)
                }
                failure.completion?.invoke()
            }
            return LaunchRequest(failure, job)
        }
    }
}

/**
 * Launches [block] in this scope as a [LaunchRequest]; [onError] gets a failure that no handler
 * set on the request takes.
 */
fun CoroutineScope.wrapRequest(
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): LaunchRequest = LaunchRequest.launch(this, onError, block)
