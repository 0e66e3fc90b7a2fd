/*
 * Declares what a subscription screen's view model must provide on top of BaseViewModel. It
 * exposes four read-only streams, for the subscription, content, error and loading states, and
 * five callbacks for lifecycle and user actions. Subclasses supply the flows and decide what each
 * callback changes.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow as ScreenState

abstract class BaseSubscriptionViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ViewModelExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val subscriptionState: ScreenState<SubscriptionUiState>
    abstract val contentState: ScreenState<Unit>
    abstract val errorState: ScreenState<List<String>>
    abstract val loadingState: ScreenState<Boolean>

    abstract fun onClear()
    abstract fun onBack()
    abstract fun onDismiss()
    abstract fun onRefresh()
    abstract fun onAppear()

    /**
     * Exactly one of these three cases describes the subscription area at a time, and each case
     * carries the text or descriptions to display.
     */
    sealed class SubscriptionUiState {
        data class SubscriptionExists(val descriptions: List<String>) : SubscriptionUiState()
        data class SubscriptionEmpty(val text: String) : SubscriptionUiState()
        data class Unauthorized(val text: String) : SubscriptionUiState()
    }

    companion object
}
