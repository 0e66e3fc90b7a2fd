package app.core

/**
 * The constructor takes router before launchStarter, unlike BaseScreenPresenterA.
 */
abstract class BaseScreenPresenterB(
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

    abstract val viewState: ScreenState

    abstract fun onEnter()

    abstract fun onExit()

}
