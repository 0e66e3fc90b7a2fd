/*
 * Yields by dispatching the continuation again. If the dispatcher needs dispatch, it queues a
 * yield. Otherwise it dispatches with a marker context, and if the marker reports unconfined, it
 * tries an undispatched yield.
 */
package app.core

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Suspends the calling coroutine and dispatches it again, so that other coroutines can run.
 */
public suspend inline fun yieldCoroutine(): Unit = suspendCoroutineUninterceptedOrReturn sc@{ cont ->
    val context = cont.context
    ensureContextActive(context)

    // A continuation that is not a DispatchingContinuation returns Unit at once and does not
    // suspend.
    val c = cont.intercepted() as? DispatchingContinuation<Unit> ?: return@sc Unit
    if (needsDispatch(c.dispatcher, context)) {
        c.dispatchYield(context, Unit)
    } else {
        val nc = YieldMarkerContext()
        c.dispatchYield(context.plus(nc), Unit)
        if (nc.wasUnconfined) {
            return@sc if (tryYieldUndispatched(c)) COROUTINE_SUSPENDED else Unit
        }
    }
    COROUTINE_SUSPENDED
}
