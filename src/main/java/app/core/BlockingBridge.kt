package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

/**
 * Runs [block] on the calling thread, bound to the job of [context].
 * An interruption is rethrown as a [CancellationException].
 */
fun <T> runBlockingInternal(
    context: CoroutineContext,
    block: () -> T
): T {
    try {
        val eventLoop = BlockingEventLoop()
        // context.job throws if the context holds no Job.
        eventLoop.setContext(context.job)

        try {
            return block()
        } finally {
            // Closed even when block throws.
            eventLoop.close()
        }
    } catch (e: InterruptedException) {
        throw CancellationException("Blocking call was interrupted due to parent cancellation").apply {
            initCause(e)
        }
    }
}

fun <T> runBlocking(
    context: CoroutineContext,
    block: () -> T
): T = runBlockingInternal(context, block)

/**
 * Switches to [context] and runs [block] there through [runBlockingInternal].
 */
suspend fun <T> runBlockingSuspend(
    context: CoroutineContext = EmptyCoroutineContext,
    block: () -> T
): T {
    return withContext(context) {
        // Passes the switched context, so its job gets bound.
        runBlocking(coroutineContext, block)
    }
}
