/*
 * Holds one doctor's experience entry for kotlinx serialization; dateEnd may be null, and both
 * dates stay plain strings.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serializer identifies this type by the SerialName string, not by the Kotlin class name.
 */
@Serializable
@SerialName("data.doctors.service.doctors.DoctorExperienceEntryResponse")
data class DoctorExperienceEntryResponse(
    val experienceId: String,
    val doctorId: String,
    val dateStart: String,
    val dateEnd: String?,
    val position: String,
    val organization: String
)
