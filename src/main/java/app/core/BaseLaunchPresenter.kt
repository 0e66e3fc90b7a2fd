package app.core

/**
 * Base for launch presenters. Subclasses supply screen preparation, state, refresh and item
 * selection by position.
 */
abstract class BaseLaunchPresenter(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun prepareScreen()

    abstract fun getScreenState(): ScreenStateHolder

    abstract fun refresh()

    abstract fun onItemSelected(position: Int)

}
