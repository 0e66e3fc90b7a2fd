/*
 * Defines the guarantee-documents screen contract on top of BaseViewModel and passes the analytics
 * provider, router, launch starter and exception handlers to it. Subclasses expose the state flow
 * and implement loading, result handling, cancellation and reset.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

abstract class GuaranteeDocumentsViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<LoggingSubscriptionSource>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {
    abstract fun cancel()
    abstract val state: StateFlow<GuaranteeDocumentsState>
    abstract fun handleResult(response: GuaranteeLetterUiModel, isReemit: Boolean)
    abstract fun setLoading(isLoading: Boolean)
    abstract fun prepareContent()
    abstract fun reset()
}
