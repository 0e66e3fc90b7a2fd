/*
 * A favourite-doctor entry decoded with kotlinx.serialization; the ids and both counts must be
 * present, while the other fields may be null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctors.service.favoritedoctors.FavoriteDoctorResponse")
data class FavoriteDoctorResponse(

    val doctorId: String,

    val doctorFirstName: String?,

    val doctorMiddleName: String?,

    val doctorLastName: String?,

    val doctorAvatarId: String?,

    @SerialName("rate")
    val rating: DoctorRatingResponse?,

    val commentsCount: Int,

    val experienceTotalYears: Int,

    val nextInterval: IntervalResponse?,

    val favoriteId: String,

    val doctorCourse: String?,

    val doctorInstitution: String?,
)
