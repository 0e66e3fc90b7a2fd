package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * Subclasses must implement every lifecycle callback and expose three independent
 * StateFlows: the screen state, the header flag and the footer text.
 */
abstract class BaseFlowPresenter2<T>(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val observeState: StateFlow<T>
    abstract val headerState: StateFlow<Boolean>
    abstract val footerState: StateFlow<String>
    abstract fun onStart()
    abstract fun onResume()
    abstract fun onStop()
    abstract fun onQueryChanged(query: String)
    abstract fun onRetry()
    abstract fun onClose()
    abstract fun onPause()
    abstract fun onDestroy()
}
