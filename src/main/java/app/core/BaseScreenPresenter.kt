package app.core

/**
 * Base for single-screen presenters: lifecycle callbacks plus selection, retry, refresh and
 * next-screen lookup.
 */
abstract class BaseScreenPresenter(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers,
) {
    abstract fun onResumed()
    abstract fun onPaused()
    abstract fun onItemSelected(i: Int)
    abstract fun onRetry()
    abstract fun onCreated()
    abstract fun onStarted()
    abstract fun onStopped()
    abstract fun getNextScreen(): ScreenState
    abstract fun onDestroyed()
    abstract fun onRefreshed()
}
