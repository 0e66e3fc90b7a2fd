package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * Passes its constructor arguments to BaseViewModel in that class's order, and declares the
 * subscription picker's state and actions.
 */
abstract class AbstractLaunchViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {
    // The subscription picker's state and actions (see SubscriptionViewModel).
    abstract val showContent: StateFlow<Boolean>
    abstract val guestList: StateFlow<List<GuestItem>>
    abstract val query: StateFlow<String>
    abstract val isSelectingGuest: StateFlow<Boolean>
    abstract val uiState: StateFlow<SubscriptionOption>
    abstract val isLoading: StateFlow<Boolean>

    abstract fun showLoading()
    abstract fun hideLoading()
    abstract fun loadGuests(refresh: Boolean)
    abstract fun reloadGuests()
    abstract fun resetActionState()
}
