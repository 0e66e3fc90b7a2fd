package app.core

import java.io.Serializable

/**
 * A telemedicine booking as the screens before it prepare it: the subscription it is paid from,
 * the doctor and speciality, urgent or scheduled, and where it was started.
 */
data class AppointmentRequest(
    val subscriptionId: String? = null,
    val doctor: Doctor? = null,
    val doctorSpeciality: DoctorSpeciality? = null,
    val appointmentMode: AppointmentMode = AppointmentMode.DIRECTLY,
    val appointmentRequestType: AppointmentRequestTypes? = null,
) : Serializable {
    enum class AppointmentRequestTypes { AppGuideDetails, FavoriteDoctors, TelemedScheduled, TreatmentCycle }
}

/** Urgent: the first free doctor now; directly: a chosen time. */
enum class AppointmentMode { URGENTLY, DIRECTLY }
