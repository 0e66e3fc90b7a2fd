/*
 * Helpers that hand a dispatched task's stored result to its continuation. dispatch picks the
 * route: the continuation's own dispatcher when it needs one, the thread's unconfined event loop
 * when it doesn't, or an inline resume. resume builds a Result from the task state and runs it.
 */
package app.core

import kotlin.coroutines.Continuation

internal val Int.isReusableMode: Boolean get() = this == 1 || this == 2

internal val Int.isCancellableMode: Boolean get() = this == 2

internal fun <T> DispatchedTask<T>.resume(
    delegate: Continuation<T>,
    undispatched: Boolean
) {
    // The state is taken once and becomes a failure when it holds an exception, otherwise a
    // success.
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null) Result.failure<T>(exception) else Result.success(getSuccessfulResult<T>(state))
    if (undispatched) {
        delegate as DispatchedContinuation<T>
        val context = delegate.continuation.context
        val ucStateOrNoUndispatched = updateThreadContext(context, delegate.countOrElement)
        val ucInvokeStateOrNoUndispatched = ucStateOrNoUndispatched === NO_THREAD_CONTEXT
        val ucInvokeState = if (ucInvokeStateOrNoUndispatched) null else delegate.continuation.updateUndispatchedCompletion(context, ucStateOrNoUndispatched)
        try {
            delegate.continuation.resumeWith(result)
        } finally {
            // The thread context is restored even if resumeWith throws, unless an
            // undispatched-completion state exists and refuses to clear.
            if (ucInvokeState == null || ucInvokeState.clearThreadContext()) {
                restoreThreadContext(context, ucStateOrNoUndispatched)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

// Runs the task on the current thread's event loop, or queues it there if that loop is already running.
internal fun <T> DispatchedTask<T>.runUnconfinedEventLoop() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    if (eventLoop.isUnconfinedLoopActive) {
        eventLoop.dispatchUnconfined(this)
        return
    }
    // The count is raised before running and dropped in finally; queued events are then processed
    // until processUnconfinedEvent reports none.
    eventLoop.incrementUseCount(unconfined = true)
    val task = this
    try {
        resume(delegate, true)
        while (true) {
            if (!eventLoop.processUnconfinedEvent()) break
        }
    } catch (e: Throwable) {
        task.handleFatalException(e)
    } finally {
        eventLoop.decrementUseCount(unconfined = true)
    }
}

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate: Continuation<T> = this.delegate
    val undispatched = mode == 4
    // Example: mode 1 with resumeMode 2 passes, both being reusable; mode 0 with resumeMode 1
    // fails and resumes inline.
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isReusableMode == resumeMode.isReusableMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.safeIsDispatchNeeded(context)) {
            dispatcher.safeDispatch(context, this)
        } else {
            runUnconfinedEventLoop()
        }
    } else {
        resume(delegate, undispatched)
    }
}
