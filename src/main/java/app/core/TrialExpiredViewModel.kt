package app.core

/**
 * The trial-ended screen's view model ([TrialExpiredScreen]): a back press closes the screen, the
 * buy button opens the paywall, "no thanks" declines; [TrialExpiredPaywallViewModel] does each.
 */
abstract class TrialExpiredViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun onCloseRequested()

    abstract fun onTrialExpired()

    abstract fun onDismissed()

    fun onBackPressed() = onCloseRequested()

    fun onBuyButtonClicked() = onTrialExpired()

    fun onNoThanksButtonClicked() = onDismissed()
}

/** The texts the trial-ended screen's error handlers give, under the name its view model uses. */
typealias UiText = ButtonModels

/**
 * What the trial-ended screen's component ([SubscriptionComponent]) takes from the app: the
 * subscription feature's dependencies.
 */
interface StorageProviderApi : EventMarker {
    fun paywallScreenStarter(): PaywallScreenStarter
    fun launchStarter(): LaunchStarter
    fun analyticsProvider(): AnalyticsProvider
    fun router(): ScreenRouter
    fun items(): List<*>
}

/** Gives the trial-ended screen a new view model ([TrialExpiredPaywallViewModelCreator]). */
fun interface TrialExpiredComponent {
    fun buildViewModel(): TrialExpiredPaywallViewModel
}

/** Selects the component builder's constructor that [SecondComponentFactory.builder] calls. */
class SubscriptionBuilderToken private constructor()
