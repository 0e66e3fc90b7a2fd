package app.core

/** How a subscription sets up a telemedicine appointment. */
object SubscriptionMapper {
    /** A subscription covering telemedicine opens the appointment on the urgent specialists. */
    fun toAppointmentType(subscription: Subscription2): Boolean = subscription.hasTelemedicine()
}
