package app.core

/**
 * Opens the ambulance call once the user has chosen the subscription to call it on.
 */
interface AmbulanceNavigator : NavigatorHolder.Navigator {
    fun openSubscription(selectedSubscription: SubscriptionOption, router: ScreenRouter)

    override fun navigateTo(subscriptionOption: SubscriptionOption, router: ScreenRouter) =
        openSubscription(subscriptionOption, router)
}
