/*
 * Converts a DoctorKmpModel into a DoctorUiModel, delegating each speciality to SpecialityMapper
 * and parsing the next interval's times.
 */
package app.core

class DoctorKmpMapper(private val doctorSpecialityUiModelMapper: SpecialityMapper) {

    /**
     * Most fields are copied as they are. doctorId is made non-null with orEmpty. Null
     * specialities, rating and nextInterval stay null.
     */
    fun map(doctorKmpModel: DoctorKmpModel): DoctorUiModel {
        // For nextInterval, start and end are parsed into zoned date-times only when present. The
        // rating's value is wrapped in TextValue.
        return DoctorUiModel(
            doctorId = doctorKmpModel.doctorId.orEmpty(),
            firstName = doctorKmpModel.firstName,
            middleName = doctorKmpModel.middleName,
            lastName = doctorKmpModel.lastName,
            avatarUrl = doctorKmpModel.avatarUrl,
            specialities = doctorKmpModel.specialities?.map { doctorSpecialityUiModelMapper.mapSpeciality(it) },
            doctorSpecializations = doctorKmpModel.doctorSpecializations,
            specialization = doctorKmpModel.specialization,
            institution = doctorKmpModel.institution,
            course = doctorKmpModel.course,
            rating = doctorKmpModel.rating?.let { TextValue(it.value) },
            commentsCount = doctorKmpModel.commentsCount,
            experienceTotalYears = doctorKmpModel.experienceTotalYears,
            nextInterval = doctorKmpModel.nextInterval?.let { interval ->
                ScheduledSlot(
                    id = interval.slotId,
                    start = interval.start?.let { dateString -> parseZonedDateTime(dateString) },
                    end = interval.end?.let { dateString -> parseZonedDateTime(dateString) },
                    available = interval.available
                )
            },
            favoriteId = doctorKmpModel.favoriteId,
        )
    }
}
