/*
 * Screen view model base that exposes a typed state and a refresh action, passing its dependencies
 * on to BaseViewModel.
 */
package app.core

abstract class BaseScreenViewModel7<STATE : ScreenState>(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val state: STATE
    abstract fun refresh()
}
