/*
 * Start arguments for the doctor screen: the request, an optional tab and an optional doctor id.
 */
package app.core

data class TelemedDoctorInitParams(
    val telemedParams: AppointmentRequest,
    val selectedTab: TelemedScreenType?,
    val doctorId: String?
) : InitParams
