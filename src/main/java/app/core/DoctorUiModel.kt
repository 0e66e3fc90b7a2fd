/*
 * Serializable UI snapshot of a doctor. nextInterval and favoriteId are var, so they can be
 * changed in place, while fullName is recomputed on every read.
 */
package app.core

import java.io.Serializable

data class DoctorUiModel(
    val doctorId: String,
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val avatarUrl: String,
    val specialities: List<NamedItem>?,
    val institution: String?,
    val course: String?,
    val rating: TextValue?,
    val commentsCount: Int,
    val experienceTotalYears: Int,
    var nextInterval: ScheduledSlot?,
    // Избранное
    var favoriteId: String?,
    // Специализации
    val doctorSpecializations: List<SpecializationNavigationParams>,
    // Текстовое представление специализации
    val specialization: String?,
): Serializable {
    /**
     * Полное имя фамилия имя отчество, если отчество не существует отдало фамилия имя
     */
    val fullName: String get() {
        // Parts go in order last, first, middle, and null or blank parts are dropped. For example,
        // "Ivanov", "Petr" and null give "Ivanov Petr", and all-null names give an empty string.
        val nameParts = listOfNotNull(lastName, firstName, middleName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
        return nameParts
    }
}
