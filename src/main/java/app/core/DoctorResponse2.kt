/*
 * Holds one doctor decoded by kotlinx.serialization, with nullable names, avatar, specialities and
 * rating, but required id and counts.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input lacking doctorId, commentsCount or experienceTotalYears fails to decode; the key rate
 * fills rating, and each speciality uses its own Serializer.
 */
@Serializable
@SerialName("data.doctors.service.doctors.DoctorResponse")
data class DoctorResponse2(
    val doctorId: String,
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val avatarId: String?,
    val specialities: List<@Serializable(with = DoctorSpecialityResponse4.Serializer::class) DoctorSpecialityResponse4>?,
    val doctorSpecializations: List<String>?,
    val specialization: String?,
    val institution: String?,
    val course: String?,
    @SerialName("rate")
    val rating: DoctorRatingResponse?,
    val favoriteId: String?,
    val commentsCount: Int,
    val experienceTotalYears: Int
)
