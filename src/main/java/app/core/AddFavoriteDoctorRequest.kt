/*
 * Serializable request body that adds a favorite doctor for a speciality, with the activity type
 * defaulting to "TELEMED".
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctors.service.favoritedoctors.AddFavoriteDoctorRequest")
class AddFavoriteDoctorRequest(
    val doctorId: String,
    val specialityId: String,
    val activityType: String = "TELEMED",
)
