package app.core

/**
 * Opens the doctor call once the user has chosen the subscription to call the doctor on.
 */
interface DoctorCallNavigator : NavigatorHolder.Navigator {
    fun onSubscriptionSelected(selectedSubscription: SubscriptionOption, router: ScreenRouter)

    override fun navigateTo(subscriptionOption: SubscriptionOption, router: ScreenRouter) =
        onSubscriptionSelected(subscriptionOption, router)
}
