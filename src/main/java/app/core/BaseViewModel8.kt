/*
 * Abstract view model base that passes its four dependencies straight to BaseViewModel and
 * requires each subclass to supply reload and retry actions plus loading, error, content and empty
 * screen states.
 */
package app.core

abstract class BaseViewModel8(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers,
) {
    abstract fun reload()

    abstract fun onRetry()

    abstract val loadingState: ScreenState

    abstract val errorState: ScreenState

    abstract val contentState: ScreenState

    abstract val emptyState: ScreenState
}
