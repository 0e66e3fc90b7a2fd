/*
 * Base for flow presenters: adds to BaseViewModel a start screen and hooks for when it is shown
 * and when a screen closes, all left to subclasses.
 */
package app.core

abstract class BaseFlowPresenter(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers,
) {
    abstract val startScreen: ScreenState
    abstract fun onStartScreenShown()
    abstract fun onScreenClosed()
}
