package app.core

/* The favourite doctors' service ([AccountService], [FavoriteApi]) and repository
 * ([FavoriteDoctorsRepository]) under the names they use. */

/** The body of adding a favourite. */
typealias DoctorRequest = AddFavoriteDoctorRequest

/** A speciality with the user's favourite doctors in it. */
typealias FavoriteDoctorDto = FavoriteSpecialityDoctorsResponse

typealias FavoriteDoctorModel = FavoriteSpecialityDoctorsKmpModel

typealias DoctorSpecialityModel = DoctorSpecialityKmpModel

typealias AppointmentDoctorModel = DoctorKmpModel

/** A speciality's favourite doctors as the screens show them; [localStorage] gives the avatars' links. */
class FavoriteDoctorMapper(private val localStorage: AppPreferences) {
    fun map(response: FavoriteSpecialityDoctorsResponse) = FavoriteSpecialityDoctorsKmpModel(
        speciality = DoctorSpecialityKmpModel(response.specialityId, response.specialityName, false, response.favoriteDoctors.size),
        favoriteDoctors = response.favoriteDoctors.map { doctor ->
            DoctorKmpModel(
                doctorId = doctor.doctorId,
                firstName = doctor.doctorFirstName,
                middleName = doctor.doctorMiddleName,
                lastName = doctor.doctorLastName,
                avatarUrl = localStorage.fileUrl(doctor.doctorAvatarId.orEmpty()),
                // The doctor's speciality is the group's.
                specialities = listOf(DoctorSpecialityKmpModel(response.specialityId, response.specialityName, false)),
                institution = doctor.doctorInstitution,
                course = doctor.doctorCourse,
                rating = doctor.rating?.let(DoctorRatingMapper()::map),
                commentsCount = doctor.commentsCount,
                experienceTotalYears = doctor.experienceTotalYears,
                favoriteId = doctor.favoriteId,
                doctorSpecializations = emptyList(),
                specialization = response.specialityName,
            ).apply { nextInterval = doctor.nextInterval?.let(OffersStore()::map) }
        },
    )
}
