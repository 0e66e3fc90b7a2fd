package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Запускает block в режиме CoroutineStart.UNDISPATCHED.
 *
 * Если в контексте scope есть диспетчер, отличный от Dispatchers.Unconfined, корутина стартует в новом scope
 * (ContextSwitcher) с этим диспетчером, обёрнутым в DeferredDispatcher.
 * Иначе запуск идёт в самом scope с Dispatchers.Unconfined.
 */
object UndispatchedLauncher {

    fun launchUndispatched(
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        val targetDispatcher = scope.coroutineContext.dispatcherOrNull()
        return if (targetDispatcher != null && targetDispatcher != Dispatchers.Unconfined) {
            val contextSwitcher = ContextSwitcher(scope.coroutineContext)
            val context = DeferredDispatcher(targetDispatcher)
            CoroutineScope(contextSwitcher).launch(
                context,
                CoroutineStart.UNDISPATCHED,
                block,
            )
        } else {
            scope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED, block)
        }
    }
}
