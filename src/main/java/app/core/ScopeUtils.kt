package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Creates a scope with the provided context. If the provided context does not have a [Job],
 * adds a new one.
 */
public fun CoroutineScope(context: CoroutineContext): CoroutineScope =
    CoroutineScope(if (context[Job] == null) context + Job() else context)

/**
 * Creates a scope for main thread execution with a [SupervisorJob] and [Dispatchers.Main].
 */
public fun createMainScope(): CoroutineScope =
    CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * Cancels the scope with the provided message and cause.
 */
public fun cancelWithMessage(
    scope: CoroutineScope,
    message: String,
    cause: Throwable?
): Unit =
    cancelScope(scope, CancellationException(message, cause))

/**
 * Cancels this scope, including its job and all its children, with an optional cancellation
 * [cause]. Throws [IllegalStateException] if the scope has no [Job].
 */
public fun cancelScope(scope: CoroutineScope, cause: CancellationException? = null) {
    // Cancelling needs a Job. A scope without one fails with IllegalStateException rather than
    // quietly doing nothing.
    val job = scope.coroutineContext[Job]
        ?: error("Scope cannot be cancelled because it does not have a job: $scope")
    // Cancelling the Job also cancels all of its children.
    job.cancel(cause)
}

/**
 * The standard way of creating a scope coroutine. Creates a new coroutine scope, calls
 * the specified suspend block with it and waits for completion of the block and all its children.
 */
public suspend fun <R> runInScope(
    block: suspend CoroutineScope.() -> R
): R =
    coroutineScope(block)

/**
 * Throws a [CancellationException] if the [Job] of this scope is no longer active.
 */
public fun CoroutineScope.ensureActive(): Unit =
    coroutineContext.ensureActive()

/**
 * Returns whether the [Job] of this scope is active, or true if the scope has no [Job].
 */
public fun CoroutineScope.isScopeActive(): Boolean =
    coroutineContext[Job]?.isActive ?: true

/**
 * Returns a scope with additional context elements. No [Job] is added to the combined context.
 */
public operator fun CoroutineScope.plus(context: CoroutineContext): CoroutineScope {
    // On a key clash the right-hand context wins. For example, a dispatcher in context replaces
    // the scope's dispatcher.
    val scopeContext = this.coroutineContext + context
    // The returned scope reuses this scope's Job. Cancelling either one cancels the same Job and
    // all of its children.
    return object : CoroutineScope {
        override val coroutineContext: CoroutineContext = scopeContext
    }
}
