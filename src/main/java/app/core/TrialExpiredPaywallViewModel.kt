/*
 * View model for the trial-ended screen: it logs a show event when created, and each user choice
 * logs its own analytics event before routing.
 */
package app.core

import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class TrialExpiredPaywallViewModel @AssistedInject constructor(
    private val paywallScreenStarter: PaywallScreenStarter,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<@JvmSuppressWildcards ThrowableHandler<UiText>>
) : TrialExpiredViewModel(launchStarter, analyticsProvider, router, exceptionHandlers) {

    /**
     * This assisted factory takes no assisted parameters, so Dagger supplies every constructor
     * argument.
     */
    @AssistedFactory
    interface Factory {
        fun create(): TrialExpiredPaywallViewModel
    }

    init {
        analyticsProvider.track(AnalyticsEvent.TrialendscreenShow)
    }

    override fun onCloseRequested() {
        router.backToRoot()
    }

    override fun onTrialExpired() {
        analyticsProvider.track(AnalyticsEvent.TrialendscreenSubscriptionYes)
        val initParams = SubscriptionInitParams(
            scenario = SubscriptionScenario.TrialExpired.value
        )
        val onTrialExpiredScreen = paywallScreenStarter.start(initParams)
        // replaceCurrent swaps this screen for the paywall instead of pushing the paywall on top.
        router.replaceCurrent(onTrialExpiredScreen)
    }

    override fun onDismissed() {
        analyticsProvider.track(AnalyticsEvent.TrialendscreenSubscriptionNo)
        // Dismissing ends the same way as closing, by going back to the root screen.
        onCloseRequested()
    }
}
