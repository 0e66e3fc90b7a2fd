/*
 * Abstract screen view model that hands its four dependencies to BaseViewModel, in a different
 * order, and leaves state, events, onStart and onStop to subclasses.
 */
package app.core

abstract class BaseScreenViewModel(
  launchStarter: LaunchStarter,
  analyticsProvider: AnalyticsProvider,
  router: Router,
  exceptionHandlers: List<ExceptionHandlerBase>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val uiState: ScreenState
    abstract val events: ScreenState

    abstract fun onStart()

    abstract fun onStop()
}
