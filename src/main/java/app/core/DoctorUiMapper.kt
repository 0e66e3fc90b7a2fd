/*
 * Converts a doctor response into a DoctorKmpModel. Most fields are copied as they are, while the
 * injected helpers build the avatar URL, specialities and rating.
 */
package app.core

public class DoctorUiMapper(
    private val filesRepository: AppPreferences,
    private val doctorSpecialityMapper: DoctorSpecialityResponseMapper,
    private val doctorRatingMapper: DoctorRatingMapper,
) {
    /**
     * withSpecialization only controls whether doctorSpecializations is filled in; every other
     * field is mapped the same either way.
     */
    public fun mapToDoctor(
        doctorResponse: DoctorResponse2,
        withSpecialization: Boolean,
    ): DoctorKmpModel {
        return with(receiver = doctorResponse) {
            DoctorKmpModel(
                doctorId = doctorId,
                firstName = firstName,
                middleName = middleName,
                lastName = lastName,
                avatarUrl = filesRepository.fileUrl(fileId = avatarId.orEmpty()),
                specialities = specialities?.map { speciality ->
                    doctorSpecialityMapper.map(speciality)
                },
                institution = institution,
                course = course,
                rating = rating?.let { doctorRatingMapper.map(it) },
                commentsCount = commentsCount,
                experienceTotalYears = experienceTotalYears,
                favoriteId = favoriteId,
                doctorSpecializations = doctorSpecializations?.run {
                    // The result is never null: it is empty when the flag is false or the list is
                    // null. Otherwise each entry gets its first letter capitalised, so "surgeon"
                    // becomes "Surgeon".
                    if (withSpecialization) this
                    else null
                }.orEmpty().map { specialization ->
                    specialization.replaceFirstChar { char -> char.uppercaseChar() }
                },
                specialization = specialization,
            )
        }
    }
}
