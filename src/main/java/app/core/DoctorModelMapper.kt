package app.core

class DoctorModelMapper
(private val doctorSpecialityMapper: DoctorSpecialityMapper,
 private val doctorRatingMapper: DoctorRatingMapper,
 private val filesRepository: FilesRepository) {

    fun toDoctorModel(kmpModel: DoctorKmpModel): Doctor = with(kmpModel) {
        Doctor(
            id = id ?: "",
            firstName = firstName,
            middleName = middleName,
            lastName = lastName,
            photo = photo,
            specialities = specialities?.map(doctorSpecialityMapper::toDomain),
            specialisationGroup = specialisationGroup,
            nextTicket = nextTicket,
            institution = institution,
            course = course,
            // The rating arrives as a string and is parsed to a number.
            rating = rating?.let { DoctorRating(it.value.toDouble()) },
            specialization = specialization,
            comment = comment,
            experienceTotalYears = experienceTotalYears
        )
    }

}
