package app.core

/**
 * A telemedicine booking as the screens before it prepare it: the subscription it is paid from,
 * the doctor and speciality, urgent or scheduled, and where it was started.
 */
data class AppointmentRequest(
    val subscription: Subscription2? = null,
    val doctor: Doctor? = null,
    val speciality: DoctorSpeciality,
    val appointmentMode: AppointmentMode = AppointmentMode.DIRECTLY,
    val appointmentRequestType: AppointmentRequestTypes? = null,
    /** A speciality known only by its id (e.g. from a link): the doctors' list looks it up. */
    val specialityId: String = "",
    /** The free interval chosen on the doctor's page, to confirm. */
    val interval: Interval? = null,
    /** Booked on a policy (a subscription with a policy number): the consultation is created on it. */
    val policyNumber: String? = subscription?.policyNumber,
    /** The booked time an earlier consultation had, to move its calendar event. */
    val dateTime: java.time.ZonedDateTime? = null,
    val reason: Reason? = null,
    /** The paid offer the booking started from. */
    val offer: ConsultationOffer? = null,
    val note: String? = null,
) : InitParams {
    /** Why the user books, as the screen before words it. */
    data class Reason(val text: String) : java.io.Serializable

    enum class AppointmentRequestTypes { AppGuideDetails, FavoriteDoctors, TelemedScheduled, TreatmentCycle }
}

/** Urgent: the first free doctor now; directly: a chosen time. */
enum class AppointmentMode { URGENTLY, DIRECTLY }
