/*
 * Base for view models that also need start and stop hooks, which subclasses must implement.
 */
package app.core

abstract class BaseRouterPresenter(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ViewModelExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {
    abstract fun onStart()
    abstract fun onStop()
}
