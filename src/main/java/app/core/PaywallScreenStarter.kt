package app.core

/**
 * The subscription (paywall) page as a ButtonItem: the tariffs page, the page for [SubscriptionInitParams],
 * or the page of one subscription from the profile; screens ask for it under several names.
 */
interface PaywallScreenStarter {
    fun openTariffs(): AppScreen

    fun openSubscription(initParams: SubscriptionInitParams): AppScreen

    fun openProfileSubscription(subscriptionId: String): AppScreen

    fun createScreen(): AppScreen = openTariffs()

    fun create(initParams: SubscriptionInitParams): AppScreen = openSubscription(initParams)

    fun start(initParams: SubscriptionInitParams): AppScreen = openSubscription(initParams)

    fun createPaywallScreen(initParams: SubscriptionInitParams): AppScreen = openSubscription(initParams)

    fun createSubscriptionScreen(subscriptionId: String): AppScreen = openProfileSubscription(subscriptionId)
}
