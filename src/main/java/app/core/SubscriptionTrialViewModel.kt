package app.core

import androidx.lifecycle.ViewModel

/** The trial's description: its sign-up button starts the sign-in flow with the screen's params. */
class SubscriptionTrialViewModel(
    private val authNumberInitParams: AuthNumberInitParams,
    private val authStarter: RequestFactory,
    private val analyticsProvider: AnalyticsProvider,
    private val router: ScreenRouter,
) : ViewModel() {

    fun activate() {
        analyticsProvider.logEvent(AnalyticsEvent.SignUpStart)
        router.navigateTo(authStarter.createScreen(authNumberInitParams))
    }
}
