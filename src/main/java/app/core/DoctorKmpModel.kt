package app.core

/**
 * A doctor as the doctors service gives it ([DoctorUiMapper] makes it from [DoctorResponse2]);
 * [nextInterval] is the doctor's next free time, set once the list's response names it.
 */
data class DoctorKmpModel(
    val doctorId: String,
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val avatarUrl: String,
    val specialities: List<DoctorSpecialityKmpModel>?,
    val institution: String?,
    val course: String?,
    val rating: RatingDto?,
    val commentsCount: Int,
    val experienceTotalYears: Int,
    val favoriteId: String?,
    val doctorSpecializations: List<String>,
    val specialization: String?,
) {
    var nextInterval: IntervalKmpModel? = null
}

/** A doctor's free interval: [start] and [end] as the service writes them. */
data class IntervalKmpModel(val slotId: String, val start: String?, val end: String?, val available: Boolean)

/** A doctor's rating as text ([DoctorRatingMapper]). */
data class RatingDto(val value: String)

/** The interval a doctor's row in the list names ([DoctorsRepositoryImpl]). */
class OffersStore {
    fun map(response: IntervalResponse) = IntervalKmpModel(response.id, response.begin, response.end, response.isFree)
}

/** A doctor's row in the doctors' list. */
class DoctorMapper {
    fun map(model: DoctorKmpModel) = Doctor(
        id = model.doctorId,
        firstName = model.firstName,
        middleName = model.middleName,
        lastName = model.lastName,
        avatarUrl = model.avatarUrl,
        specialities = model.specialities?.map { it.name },
        institution = model.institution,
        course = model.course,
        rating = model.rating?.value?.toDoubleOrNull()?.let(::DoctorRating),
        commentsCount = model.commentsCount,
        experienceTotalYears = model.experienceTotalYears,
        nextInterval = model.nextInterval?.start?.let { DateInfo(parseZonedDateTime(it)) },
        favoriteId = model.favoriteId,
        doctorSpecializations = model.doctorSpecializations,
        specialization = model.specialization,
    )
}

/** A review of a doctor ([ReviewsMapper]); [answer] is the clinic's. */
data class DoctorReview(
    val clientFullName: String,
    val score: Int,
    val commentText: String,
    val date: String,
    val answer: ReviewAnswer?,
)
