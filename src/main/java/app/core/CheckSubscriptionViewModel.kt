package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app guide's subscription check ([AppGuideCheckSubscriptionFragment]): a routing screen whose
 * state is [getState] and whose retry is [reload].
 */
abstract class CheckSubscriptionViewModel<T>(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<@JvmSuppressWildcards ErrorHandler>,
) : AppGuideCheckSubscriptionViewModel(launchStarter, analyticsProvider, router, exceptionHandlers) {
    abstract fun getState(): MutableStateFlow<T>

    abstract fun reload()

    override val uiState: ScreenState get() = getState()

    override fun onRetry() = reload()
}

/** The check's states, as its screen names them. */
typealias CheckSubscriptionState = ScreenContentState

/** What a subscription allows when the speciality can't be booked for a time. */
data class AppointmentStatusParams(val subscription: Subscription2, val canAccessTelemed: Boolean) : InitParams

typealias AppGuideInjector = AppGuideComponent
