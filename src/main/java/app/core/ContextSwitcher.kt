/*
 * Builds a fresh ContextSwitcher for each switch, first marking the departing DeferredDispatcher
 * incomplete when the dispatcher actually changes.
 */
package app.core

import kotlin.coroutines.CoroutineContext

internal class ContextSwitcher(
    context: CoroutineContext
) : ForwardingContext(context) {
    override fun switch(from: CoroutineContext, to: CoroutineContext): ForwardingContext {
        val oldDispatcher = dispatcherOf(from)
        val newDispatcher = dispatcherOf(to)
        // The same dispatcher on both sides leaves the flag untouched.
        if (oldDispatcher is DeferredDispatcher && oldDispatcher != newDispatcher) {
            oldDispatcher.complete = false
        }

        return ContextSwitcher(
            context = to
        )
    }
}
