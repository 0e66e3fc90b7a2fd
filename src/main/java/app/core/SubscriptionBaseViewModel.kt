/*
 * Abstract base for subscription screens over BaseViewModel; subclasses supply a ChangePinState
 * flow and implement progress, refresh, and message display.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

abstract class SubscriptionBaseViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ConnectionExceptionHandler>
) : BaseViewModel(
    analyticsProvider, router, launchStarter, exceptionHandlers
) {

    abstract val state: StateFlow<ChangePinState>

    abstract fun showProgress()

    abstract fun refresh()

    abstract fun showMessage(message: Int)

}
