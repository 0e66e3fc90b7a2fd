package app.core

/* The favourite doctors' service ([AccountService], [FavoriteApi]) and repository
 * ([FavoriteDoctorsRepository]) under the names they use. */

/** The body of adding a favourite. */
typealias DoctorRequest = AddFavoriteDoctorRequest

/** A speciality with the user's favourite doctors in it. */
typealias FavoriteDoctorDto = FavoriteSpecialityDoctorsResponse

typealias FavoriteDoctorModel = FavoriteSpecialityDoctorsKmpModel

typealias DoctorSpecialityModel = DoctorSpecialityKmpModel

typealias AppointmentDoctorModel = Doctor

/** A speciality's favourite doctors as the screens show them; [files] gives the avatars' links. */
class FavoriteDoctorMapper(private val files: AppPreferences) {
    fun map(response: FavoriteSpecialityDoctorsResponse) = FavoriteSpecialityDoctorsKmpModel(
        speciality = DoctorSpecialityKmpModel(response.specialityId, response.specialityName, false),
        favoriteDoctors = response.favoriteDoctors.map { doctor ->
            Doctor(
                id = doctor.doctorId,
                firstName = doctor.doctorFirstName,
                middleName = doctor.doctorMiddleName,
                lastName = doctor.doctorLastName,
                avatarUrl = files.fileUrl(doctor.doctorAvatarId.orEmpty()),
                institution = doctor.doctorInstitution,
                course = doctor.doctorCourse,
                rating = doctor.rating?.let { DoctorRating(it.value) },
                commentsCount = doctor.commentsCount,
                experienceTotalYears = doctor.experienceTotalYears,
                nextInterval = doctor.nextInterval?.begin?.let { DateInfo(parseZonedDateTime(it)) },
                favoriteId = doctor.favoriteId,
            )
        },
    )
}
