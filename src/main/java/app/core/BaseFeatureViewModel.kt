package app.core

/**
 * Each exception handler pairs a flow of handler builders with an optional string, passed
 * unchanged to BaseViewModel.
 */
abstract class BaseFeatureViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val state: StateStream<FeatureScreenState>
    abstract val events: StateStream<EventPresentation>
    abstract fun handleIntent(intent: FeatureScreenIntent)
    abstract fun handleAction(action: FeatureScreenAction)
    abstract fun onClose()
    abstract fun onRetry()
}
