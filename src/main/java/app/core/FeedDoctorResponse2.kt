/*
 * Describes one doctor entry in a feed, decoded by kotlinx.serialization under the serial name
 * data.feed.service.FeedDoctorResponse; every field is nullable, so a JSON null decodes without
 * error.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key rate is read into rating.
 */
@Serializable
@SerialName("data.feed.service.FeedDoctorResponse")
data class FeedDoctorResponse2(

    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val avatarId: String?,
    val favoriteId: String?,
    val commentsCount: Int?,
    @SerialName("rate")
    val rating: Double?,
    val experienceTotalYears: Int?,
    val course: String?,
    val institution: String?,
) {
    /**
     * Labels the output FeedDoctorResponse, matching the serial name rather than the class name.
     */
    override fun toString(): String =
        "FeedDoctorResponse(firstName=$firstName, middleName=$middleName, lastName=$lastName, avatarId=$avatarId" +
            ", favoriteId=$favoriteId, commentsCount=$commentsCount, rating=$rating, experienceTotalYears=$experienceTotalYears" +
            ", course=$course, institution=$institution)"
}
