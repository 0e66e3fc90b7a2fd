package app.core

/**
 * Opens the app guide's subscription screen for the chosen subscription;
 * [selectedId] is the tariff the guide was opened for.
 */
interface SubscriptionContract : NavigatorHolder.Navigator {
    var selectedId: String

    fun onSubscriptionSelected(selectedSubscription: SubscriptionOption, router: ScreenRouter)

    override fun navigateTo(subscriptionOption: SubscriptionOption, router: ScreenRouter) =
        onSubscriptionSelected(subscriptionOption, router)
}
