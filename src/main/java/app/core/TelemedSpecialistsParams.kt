package app.core

/**
 * What the telemedicine specialists screen opens with: the [subscription] the appointment is made
 * under (none when the user pays for it) and whether the urgent specialists' tab comes first.
 */
class TelemedSpecialistsParams(
    private val subscription: Subscription2?,
    private val openUrgentTab: Boolean,
) : InitParams {
    fun subscription(): Subscription2? = subscription

    fun openUrgentTab(): Boolean = openUrgentTab

    companion object {
        /** An appointment without a subscription. */
        fun empty() = TelemedSpecialistsParams(null, false)
    }
}

/** The telemedicine appointment's start, as the main screen names it. */
typealias TelemedAppointmentParams = TelemedSpecialistsParams
