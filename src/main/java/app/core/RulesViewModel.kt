/*
 * Abstract BaseViewModel that passes its four dependencies unchanged to the base class and
 * requires subclasses to expose uiState and to handle reload and close presses.
 */
package app.core

abstract class RulesViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers
) {
    abstract val uiState: UiStateSource
    abstract fun reload()
    abstract fun onClosePressed()
}
