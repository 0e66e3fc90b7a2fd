/*
 * Holds a doctor's nullable profile fields for a feed, serializable so instances can travel
 * between components.
 */
package app.core

import java.io.Serializable

data class FeedDoctor(
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val avatarUrl: String?,
    val favoriteId: String?,
    val commentsCount: Int?,
    val rating: DoctorRating?,
    val experienceTotalYears: Int?,
    val course: String?,
    val institution: String?,
) : Serializable
