package app.core

import com.core.team.renins.domain.feature.ActivityStatus

/**
 * Opens the booking with a chosen doctor once the user has chosen the subscription to book it on
 * (the first commit's [TelemedSubscriptionHandler]).
 */
interface SelectSubscriptionTelemedDoctorNavigator : NavigatorHolder.Navigator {
    /** The booking that the chosen subscription goes on with. */
    var telemedInitParams: AppointmentRequest

    /** The chosen doctor's id, which the doctor's page loads them by. */
    var description: String?

    /** The doctor's consultation's status: a new one opens the doctor's "about" tab. */
    var activityStatus: ActivityStatus?

    fun onSubscriptionSelected(selectedSubscription: SubscriptionOption, router: ScreenRouter)

    // The names the booking's callers set them by.
    fun setAppointmentRequest(appointmentRequest: AppointmentRequest) {
        telemedInitParams = appointmentRequest
    }

    fun setDoctorId(doctorId: String) {
        description = doctorId
    }

    override fun navigateTo(subscriptionOption: SubscriptionOption, router: ScreenRouter) =
        onSubscriptionSelected(subscriptionOption, router)
}
