/*
 * Holds one doctor's profile as a java.io.Serializable value keyed by id; favoriteId is its only
 * mutable field.
 */
package app.core

import java.io.Serializable

data class Doctor(
    override val id: String,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val avatarUrl: String? = null,
    val specialities: List<String>? = null,
    val institution: String? = null,
    val course: String? = null,
    val rating: DoctorRating? = null,
    val commentsCount: Int,
    val experienceTotalYears: Int,
    val nextInterval: DateInfo? = null,
    var favoriteId: String? = null,
    val doctorSpecializations : List<String> = emptyList(),
    val specialization: String? = null
) : Serializable, Identifiable {

    /**
     * Orders last, first and middle name, skipping null or blank parts, so a doctor with none set
     * gives an empty string.
     */
    val fullName: String
        get() = listOfNotNull(lastName, firstName, middleName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
}
