/*
 * Holds a serializable doctor response together with a nullable next interval, registered under a
 * fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("data.doctors.service.doctors.DirectDoctorResponse")
@Serializable
data class DirectDoctorResponse(
    val doctor: DoctorResponse2,
    val nextInterval: IntervalResponse?,
)
