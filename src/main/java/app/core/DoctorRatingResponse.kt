/*
 * Holds a doctor's rating, read from the serialized field rateValue.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctors.service.DoctorRatingResponse")
data class DoctorRatingResponse(@SerialName("rateValue") val value: Double)
