/*
 * Serializable response for one speciality and its favorite doctors. The JSON key "items" fills
 * favoriteDoctors, and the class serial name sets its polymorphic type label.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctors.service.favoritedoctors.FavoriteSpecialityDoctorsResponse")
data class FavoriteSpecialityDoctorsResponse(
    @SerialName("specialityId")
    val specialityId: String,
    @SerialName("specialityName")
    val specialityName: String,
    @SerialName("items")
    val favoriteDoctors: List<FavoriteDoctorResponse>,
)
