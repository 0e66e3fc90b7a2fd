/*
 * Declares an abstract presenter exposing a ScreenState view state, with onAttach for subclasses
 * to set up when the screen attaches.
 */
package app.core

abstract class BaseScreenPresenterA<T>(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<BaseExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    abstract val viewState: ScreenState

    abstract fun onAttach()

}
