package app.core

/** The doctor of a consultation; [avatar] is the photo's URL. */
data class FeedDoctorModel(
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val avatar: String?,
    val favoriteId: String?,
    val commentsCount: Int?,
    val rating: DoctorRating?,
    val experienceTotalYears: Int?,
    val course: String?,
    val institution: String?,
) {
    /** Last, first and middle name, the parts that are there. */
    val fullName: String get() = listOfNotNull(lastName, firstName, middleName).joinToString(" ")
}
