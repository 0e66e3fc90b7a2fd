package app.core

/**
 * Subclasses must supply content preparation and the RouterState used for navigation.
 */
abstract class BaseScreenViewModel5(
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

    open abstract fun createRouterState(): RouterState

}
