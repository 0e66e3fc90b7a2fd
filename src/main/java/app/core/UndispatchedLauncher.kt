package app.core

import app.core.iU
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Запускает block в режиме CoroutineStart.UNDISPATCHED.
 *
 * Если в контексте scope есть диспетчер, отличный от iU.d(), корутина стартует в новом scope
 * (ContextSwitcher) с этим диспетчером, обёрнутым в DeferredDispatcher.
 * Иначе запуск идёт в самом scope с iU.d().
 */
object UndispatchedLauncher {

    fun launchUndispatched(
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        val targetDispatcher = scope.coroutineContext.dispatcherOrNull()
        return if (targetDispatcher != null && targetDispatcher != iU.d()) {
            val contextSwitcher = ContextSwitcher(scope.coroutineContext)
            val context = DeferredDispatcher(targetDispatcher)
            CoroutineScope(contextSwitcher).launch(
                context,
                CoroutineStart.UNDISPATCHED,
                block,
            )
        } else {
            scope.launch(iU.d(), CoroutineStart.UNDISPATCHED, block)
        }
    }
}
