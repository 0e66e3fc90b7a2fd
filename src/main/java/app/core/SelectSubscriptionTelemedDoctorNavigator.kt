package app.core

/**
 * Opens the booking with a chosen doctor once the user has chosen the subscription to book it on.
 */
interface SelectSubscriptionTelemedDoctorNavigator : NavigatorHolder.Navigator {
    fun onSubscriptionSelected(selectedSubscription: SubscriptionOption, router: ScreenRouter)

    /** The booking that the chosen subscription goes on with, and its doctor. */
    fun setAppointmentRequest(appointmentRequest: AppointmentRequest)

    fun setDoctorId(doctorId: String)

    override fun navigateTo(subscriptionOption: SubscriptionOption, router: ScreenRouter) =
        onSubscriptionSelected(subscriptionOption, router)
}
