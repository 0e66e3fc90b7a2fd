package app.core

/**
 * Subclasses must implement every lifecycle callback and expose three independent nullable
 * StateFlows.
 */
abstract class BaseFlowPresenter2(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BasePresenter(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val state: StateFlow<HealthHubHomeState?>
    abstract val headerState: StateFlow<HeaderState?>
    abstract val footerState: StateFlow<FooterState?>
    abstract fun onStart()
    abstract fun onResume()
    abstract fun onStop()
    abstract fun onQueryChanged(query: String)
    abstract fun onRetry()
    abstract fun onClose()
    abstract fun onPause()
    abstract fun onDestroy()
}
