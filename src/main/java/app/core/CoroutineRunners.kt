/*
 * Starts a suspend block on the current thread without dispatching, then turns its immediate
 * outcome into a resumption, a thrown exception or a returned value. startUndispatched hands the
 * outcome to a completion continuation and installs that continuation's thread context only while
 * the block starts. awaitBlock and awaitBlockWithTimeout run the block as the given
 * CoroutineScopeImpl and pass its result through tryComplete. They then return
 * COROUTINE_SUSPENDED, rethrow, or return the unwrapped state. The timeout variant differs only in
 * how it treats a TimeoutCancellationException raised for that same coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Runs the block in the current thread with the completion's context installed,
 * resuming the completion directly when the block finishes without suspending.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> startUndispatched(block: suspend R.() -> T, owner: R, completion: Continuation<T>) {
    // probeCoroutineCreated may return a different continuation for debug probes, so every later
    // step uses actualCompletion and not completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = actualCompletion.context
        // The completion's thread context stays installed only while the block starts; the finally
        // restores the previous state even when the block throws.
        val oldState = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            block.startCoroutineUninterceptedOrReturn(owner, actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        // A DispatchException is unwrapped so the completion sees its underlying cause, and any
        // throwable fails the completion instead of escaping to the caller.
        val cause = if (e is DispatchException) e.cause else e
        actualCompletion.resumeWith(Result.failure(cause))
        return
    }
    // On COROUTINE_SUSPENDED the block resumes the completion itself later, so it is resumed here
    // only for an immediate result.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * The return value is either COROUTINE_SUSPENDED or the final value, so it fits a suspend
 * function's raw return. A throw from the block is wrapped in HandledException so it goes through
 * tryComplete like a value and is rethrown only after afterUndispatchedCompletion.
 */
fun <T, R> awaitBlock(coroutine: CoroutineScopeImpl<T>, owner: R, block: suspend R.() -> T): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(owner, coroutine)
    } catch (e: Throwable) {
        HandledException(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = coroutine.tryComplete(result)
    // WAITING_FOR_CHILDREN means no final state yet, so the caller is told to suspend.
    if (state === WAITING_FOR_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    coroutine.afterUndispatchedCompletion()
    if (state is HandledException) {
        throw state.exception
    }
    return unwrapState(state)
}

fun <T, R> awaitBlockWithTimeout(coroutine: CoroutineScopeImpl<T>, owner: R, block: suspend R.() -> T): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(owner, coroutine)
    } catch (e: Throwable) {
        HandledException(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = coroutine.tryComplete(result)
    if (state === WAITING_FOR_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    coroutine.afterUndispatchedCompletion()
    if (state is HandledException) {
        val exception = state.exception
        // A timeout raised for this very coroutine is ignored in favour of the block's own result
        if (exception !is TimeoutCancellationException || exception.coroutine !== coroutine) {
            throw exception
        }
        // The timeout belongs to this coroutine here: the block's own exception still wins, and
        // otherwise its raw result is returned instead of the unwrapped state.
        if (result is HandledException) {
            throw result.exception
        }
        return result
    }
    return unwrapState(state)
}
