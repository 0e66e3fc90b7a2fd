package app.core

/** A doctor as the doctor's page opens with it. */
data class DoctorModel(
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val photoUrl: String?,
    val position: String?,
    val description: String?,
    val rating: DoctorRating?,
    val experience: Int,
    val reviewCount: Int,
    val specialityName: String?,
)
