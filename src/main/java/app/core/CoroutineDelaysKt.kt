@file:OptIn(InternalCoroutinesApi::class)

package app.core

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

// Suspends until the coroutine is cancelled; never returns normally.
internal suspend fun awaitResume(): Nothing = suspendCancellableCoroutine { }

internal suspend fun delayFor(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    return suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

/**
 * Any other interceptor, or none, falls back to MainDispatchers.Main.
 */
internal val CoroutineContext.delay: MainDispatcher
    get() = get(ContinuationInterceptor) as? MainDispatcher ?: Dispatchers.Main as MainDispatcher

/** A dispatcher that can resume a continuation after a delay (the coroutines library's [Delay]). */
internal typealias MainDispatcher = Delay
