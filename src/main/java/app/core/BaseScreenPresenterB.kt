/*
 * Declares an abstract presenter publishing a StateFlow of T, with paired onAttach and onDetach
 * hooks that subclasses fill in.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

abstract class BaseScreenPresenterB<T>(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<BaseExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    abstract val viewState: StateFlow<T>

    abstract fun onAttach()

    abstract fun onDetach()

}
