/*
 * Declares the abstract contract for a subscription-check screen model: a screen state, a retry
 * action, and a factory building it from init params.
 */
package app.core

abstract class AppGuideCheckSubscriptionViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<@JvmSuppressWildcards ErrorHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val uiState: ScreenState

    abstract fun onRetry()

    fun interface Factory {
        fun create(initParams: AppGuideSubscriptionInitParams): AppGuideCheckSubscriptionViewModel
    }
}
