/*
 * Wraps a Timeout and sends every timeout and deadline query or update to a replaceable delegate,
 * so subclasses can override single methods while the rest behave as the delegate does. Methods
 * that return Timeout hand back the delegate's own result, not this wrapper.
 */
package app.core

import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

/**
 * Forwards calls to a delegate.
 */
open class ForwardingTimeout(
    private var delegate: Timeout
) : Timeout() {

    override fun clearDeadline(): Timeout {
        return delegate.clearDeadline()
    }

    override fun clearTimeout(): Timeout {
        return delegate.clearTimeout()
    }

    override fun deadlineNanoTime(): Long {
        return delegate.deadlineNanoTime()
    }

    override fun deadline(deadlineNanoTime: Long): Timeout {
        return delegate.deadline(deadlineNanoTime)
    }

    override fun hasDeadline(): Boolean {
        return delegate.hasDeadline()
    }

    @Throws(InterruptedIOException::class)
    override fun throwIfReached() {
        delegate.throwIfReached()
    }

    override fun timeout(duration: Long, unit: TimeUnit): Timeout {
        return delegate.timeout(duration, unit)
    }

    override fun timeoutNanos(): Long {
        return delegate.timeoutNanos()
    }

    fun getDelegate(): Timeout {
        return delegate
    }

    /**
     * Swaps the target for all later calls and returns this wrapper so calls can be chained.
     */
    fun setDelegate(delegate: Timeout): ForwardingTimeout {
        this.delegate = delegate
        return this
    }
}
