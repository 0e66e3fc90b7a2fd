package app.core

/**
 * Takes launchStarter before router but hands them to BaseViewModel as router, launchStarter.
 */
abstract class BaseAssistingPresenter(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ViewModelExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {
    abstract fun onStart()
    abstract fun onStop()

    abstract fun onResume()
    abstract fun onPause()

    abstract fun onShowLoading()
    abstract fun onHideLoading()
    abstract fun onShowError()

    abstract fun onNavigateBack()
    abstract fun onRetry()

    abstract fun getState(): ScreenState
}
