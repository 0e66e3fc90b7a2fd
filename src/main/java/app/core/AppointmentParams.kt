package app.core

/**
 * Opens the offer [offerId] from [speciality] (the section it was opened from, e.g. "Telemedicine"),
 * with the subscription to book it on, if any.
 */
data class AppointmentParams(
    val offerId: String,
    val speciality: String,
    val subscription: Subscription2?,
) : InitParams {
    fun productId(): String = offerId

    fun specialityId(): String = speciality

    fun subscription(): Subscription2? = subscription
}
