/*
 * Base for screen view models that passes its dependencies unchanged to BaseViewModel. Each
 * subclass must expose screen state and side effects as StateFlows and implement refresh.
 */
package app.core

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.StateFlow

@Suppress("UnnecessaryAbstractClass")
abstract class ScreenViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers
) {

    /**
     * Each subclass narrows it to its own state's type.
     */
    abstract val screenState: StateFlow<Any?>

    abstract val sideEffects: StateFlow<Any?>

    abstract fun refresh()
}
