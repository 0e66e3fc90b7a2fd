/*
 * Adapts a BufferSource to the Channel interface, taking availability from the source and keeping
 * a cancellation cause for later reads to rethrow. Once cancel has run, awaitAvailable and
 * getSourceOrThrow throw the stored IOException instead of using the source.
 */
package app.core

import java.io.IOException

class ChannelReader(source: BufferSource) : Channel {

    val source: BufferSource = source

    /**
     * Stays null until the first cancel and then holds the recorded cause, so any later cancel
     * call returns without doing anything.
     */
    @Volatile
    private var closed: ChannelCloseCause? = null

    override fun cancel(cause: Throwable?) {
        if (closed != null) return
        source.close()

        val message = cause?.message ?: "Channel was cancelled"
        val closeCause = IOException(message, cause)

        closed = ChannelCloseCause(closeCause)
    }

    /**
     * Depends only on whether the source is exhausted, not on whether cancel has run.
     */
    override val isClosedForRead: Boolean
        get() = source.exhausted()

    override fun getClosedCause(): Throwable? = closed?.closeCause

    override suspend fun awaitAvailable(n: Int): Boolean {
        getClosedCause()?.let { throw it }
        return source.availableForRead() >= n
    }

    override fun getSourceOrThrow(): BufferSource {
        getClosedCause()?.let { throw it }
        return source
    }
}
