package app.core

import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

/**
 * How long an operation may wait: a timeout for each wait, and optionally a deadline (a point in
 * [System.nanoTime] terms) for the whole operation. Both start cleared, so nothing ever expires.
 */
open class Timeout {
    private var hasDeadline = false
    private var deadlineNanoTime = 0L
    private var timeoutNanos = 0L

    /**
     * Waits longer than [timeout] fail; 0 means no limit.
     */
    open fun timeout(timeout: Long, unit: TimeUnit): Timeout {
        require(timeout >= 0) { "timeout < 0: $timeout" }
        timeoutNanos = unit.toNanos(timeout)
        return this
    }

    /** The timeout in nanoseconds, or 0 for none. */
    open fun timeoutNanos(): Long = timeoutNanos

    open fun hasDeadline(): Boolean = hasDeadline

    /**
     * Throws IllegalStateException when no deadline is set.
     */
    open fun deadlineNanoTime(): Long {
        check(hasDeadline) { "No deadline" }
        return deadlineNanoTime
    }

    /** Sets the deadline to [deadlineNanoTime], in [System.nanoTime] terms. */
    open fun deadline(deadlineNanoTime: Long): Timeout {
        this.hasDeadline = true
        this.deadlineNanoTime = deadlineNanoTime
        return this
    }

    open fun clearTimeout(): Timeout {
        timeoutNanos = 0
        return this
    }

    open fun clearDeadline(): Timeout {
        hasDeadline = false
        return this
    }

    /**
     * Throws InterruptedIOException when the thread was interrupted or the deadline has passed;
     * the per-wait timeout is not checked here.
     */
    @Throws(IOException::class)
    open fun throwIfReached() {
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedIOException("interrupted")
        }
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw InterruptedIOException("deadline reached")
        }
    }

    companion object {
        /** A timeout that never expires, and ignores any timeout or deadline set on it. */
        @JvmField
        val NONE: Timeout = object : Timeout() {
            override fun timeout(timeout: Long, unit: TimeUnit): Timeout = this

            override fun deadline(deadlineNanoTime: Long): Timeout = this

            override fun throwIfReached() {}
        }
    }
}
