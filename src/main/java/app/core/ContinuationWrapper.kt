/*
 * Wraps a continuation so it runs under a different coroutine context. Resumption goes straight to
 * the delegate, and stack walking skips to the delegate's frame without reporting an element of
 * its own.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class ContinuationWrapper(
    private val delegate: Continuation<Any?>,
    override val context: CoroutineContext,
) : Continuation<Any?>, CoroutineStackFrame {
    override fun resumeWith(result: Result<Any?>) = delegate.resumeWith(result)

    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null
}
