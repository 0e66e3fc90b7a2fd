package app.core

/**
 * Subclasses supply navigation, link opening and the current screen state on top of BaseViewModel.
 */
abstract class BaseFeaturePresenter(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<CoroutineExceptionHandlerFactory<*>>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun navigateTo(route: String)
    abstract fun screenState(): ScreenState
    abstract fun openLink(link: String)
}
