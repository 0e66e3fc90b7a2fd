/*
 * Holds nullable doctor details for a feed entry and derives a display name from them.
 */
package app.core

data class FeedDoctorKmpModel(
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val avatarUrl: String?,
    val favoriteId: String?,
    val commentsCount: Int?,
    val rating: DoctorRating?,
    val experienceTotalYears: Int?,
    val course: String?,
    val institution: String?
) {
    /**
     * Joins last, first and middle names, dropping nulls and blanks; for example, first "Ann",
     * middle null and last "Lee" give "Lee Ann", and all missing gives "".
     */
    val fullName: String
        get() = listOfNotNull(lastName, firstName, middleName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
}
