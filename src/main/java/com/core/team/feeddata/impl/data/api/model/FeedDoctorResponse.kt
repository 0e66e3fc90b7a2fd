package com.core.team.feeddata.impl.data.api.model

import com.google.gson.annotations.SerializedName
import app.core.FeedDoctor
import app.core.FilesRepository

/**
 * Every field is nullable, so a partial doctor payload still maps.
 */
data class FeedDoctorResponse(
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("middleName") val middleName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("avatarId") val avatarId: String?,
    @SerializedName("favoriteId") val favoriteId: String?,
    @SerializedName("commentsCount") val commentsCount: Int?,
    @SerializedName("rate") val rating: FeedDoctorRatingResponse?,
    @SerializedName("experienceTotalYears") val experienceTotalYears: Int?,
    @SerializedName("course") val course: String?,
    @SerializedName("institution") val institution: String?
) {
    /**
     * All fields pass through except avatarId, which becomes the avatar's file URL. A null
     * avatarId becomes an empty string first, so fileUrl always receives a non-null value.
     */
    fun toDomain(filesRepository: FilesRepository) = FeedDoctor(
        firstName = firstName,
        middleName = middleName,
        lastName = lastName,
        avatarUrl = filesRepository.fileUrl(avatarId.orEmpty()),
        favoriteId = favoriteId,
        commentsCount = commentsCount,
        rating = rating?.toDomain(),
        experienceTotalYears = experienceTotalYears,
        course = course,
        institution = institution
    )
}
