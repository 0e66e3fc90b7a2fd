/*
 * Blocks the calling thread until this coroutine completes. While it waits, it runs events from
 * the optional event loop and parks between them. unpark wakes the blocked thread from any other
 * thread. joinBlocking parks the current thread while unpark wakes blockedThread, so joinBlocking
 * is meant to run on blockedThread.
 */
package app.core

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

internal class BlockingEventLoop(
    context: CoroutineContext,
    private val blockedThread: Thread,
    private val eventLoop: Dispatcher2?
) : CoroutineBase(context, true, true) {
    override val isBlockingCall: Boolean get() = true

    override fun unpark(state: Any?) {
        val thread = blockedThread
        // The blocked thread is running rather than parked when it completes the coroutine itself,
        // so no unpark is needed then.
        if (Thread.currentThread() != thread) {
            ThreadMarker.mark()
            LockSupport.unpark(thread)
        }
    }

    fun joinBlocking(): Any? {
        ThreadMarker.mark()
        try {
            eventLoop?.incrementUseCount()
            try {
                while (true) {
                    // Thread.interrupted clears the flag; the coroutine is cancelled with the same
                    // exception that is then thrown.
                    if (Thread.interrupted()) {
                        val ex = InterruptedException()
                        cancelWith(ex)
                        throw ex
                    }
                    // The returned value bounds the park time; with no event loop the thread parks
                    // with no limit until unpark.
                    val parkNanos = eventLoop?.processNextEvent() ?: Long.MAX_VALUE
                    if (isCompleted) break
                    ThreadMarker.mark()
                    LockSupport.parkNanos(this, parkNanos)
                }
            } finally {
                eventLoop?.decrementUseCount()
            }
        } finally {
            ThreadMarker.mark()
        }
        // now return result
        val state = JobState.unwrap(takeState())
        // A HandledException state rethrows its cause instead of returning a value.
        when (state) {
            is HandledException -> throw state.cause
        }
        return state
    }
}
