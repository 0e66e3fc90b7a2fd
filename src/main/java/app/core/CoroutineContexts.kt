/*
 * Builds and merges coroutine contexts and locates continuation stack frames. newCoroutineContext
 * and combineWith both go through foldCopies, which depends on hasCopyableElements.
 * tryFindStackFrame uses findStackFrame to walk the caller chain.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Merges the owner's context with the given one as a new coroutine. The default dispatcher is
 * appended only when the result has no ContinuationInterceptor and is not already that dispatcher
 * itself.
 */
public fun CoroutineContextOwner.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = coroutineContext.foldCopies(context, true)
    return if (combined !== CoroutineDispatchers.defaultDispatcher() && combined[ContinuationInterceptor] == null)
        combined + CoroutineDispatchers.defaultDispatcher() else combined
}

public fun CoroutineContext.combineWith(addedContext: CoroutineContext): CoroutineContext {
    // With no copyable elements this is a plain plus, where elements of addedContext replace any
    // of this context's elements that have the same key.
    if (!addedContext.hasCopyableElements()) {
        return this + addedContext
    }
    return foldCopies(addedContext, false)
}

public fun CoroutineContext.foldCopies(addedContext: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
    val hasCopyable = hasCopyableElements()
    val addedHasCopyable = addedContext.hasCopyableElements()
    // hasCopyableElements yields false for any context, so this early return of this +
    // addedContext is the path taken.
    if (!hasCopyable && !addedHasCopyable) {
        return this + addedContext
    }
    var leftoverContext = addedContext
    val foldedContext = fold<CoroutineContext>(EmptyCoroutineContext) { folded, element -> folded + element }
    if (addedHasCopyable) {
        leftoverContext = leftoverContext.fold<CoroutineContext>(EmptyCoroutineContext) { folded, element ->
            folded + element
        }
    }
    return foldedContext + leftoverContext
}

// The flag is carried through the fold unchanged, so this stays false.
public fun CoroutineContext.hasCopyableElements(): Boolean =
    fold(false) { has, _ -> has }

// Coroutine names are not tracked, so there is never one to report.
public val CoroutineContext.coroutineName: String?
    get() = null

// Hands the context and old value to the nearest ContinuationFrame, if the context is marked for one.
public fun Continuation<*>.tryFindStackFrame(context: CoroutineContext, oldValue: Any?): ContinuationFrame? {
    // Only CoroutineStackFrame continuations expose a caller chain that can be walked.
    if (this !is CoroutineStackFrame) return null
    if (context[FrameMarker] != null) {
        val frame = findStackFrame()
        frame?.saveContext(context, oldValue)
        return frame
    }
    return null
}

/**
 * Walks callerFrame links and returns the first caller that is a ContinuationFrame. The receiver
 * itself is never returned. The walk stops with null at a BoundaryFrame or at the end of the
 * chain, and tailrec keeps deep chains from growing the stack.
 */
public tailrec fun CoroutineStackFrame.findStackFrame(): ContinuationFrame? {
    if (this is BoundaryFrame) return null
    val caller = callerFrame ?: return null
    if (caller is ContinuationFrame) return caller
    return caller.findStackFrame()
}
