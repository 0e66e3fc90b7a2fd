/*
 * Declares a base view model whose subclasses expose a screen state and implement the load and
 * reset details steps.
 */
package app.core

abstract class BaseViewModel3(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    abstract fun loadDetails()

    abstract val state: ScreenState

    abstract fun resetDetails()
}
