package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * Subclasses must supply content preparation and the loading flag that the screen shows.
 */
abstract class AddCardInfoViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<AppExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {
    open abstract fun prepareContent()

    open abstract fun getRouterState(): StateFlow<Boolean>

}
