package app.core

/**
 * Opens the telemed appointment once the user has chosen the subscription to book it on.
 */
interface SubscriptionSelectionListener : NavigatorHolder.Navigator {
    fun onSubscriptionSelected(selectedSubscription: SubscriptionOption, router: ScreenRouter)

    override fun navigateTo(subscriptionOption: SubscriptionOption, router: ScreenRouter) =
        onSubscriptionSelected(subscriptionOption, router)
}
