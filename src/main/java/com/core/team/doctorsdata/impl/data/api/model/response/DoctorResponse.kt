/*
 * Gson model of one doctor: names, avatar, specialities, education, rating and favourite id, plus
 * a comment count and total years of experience.
 */
package com.core.team.doctorsdata.impl.data.api.model.response

import app.core.DoctorRatingResponse
import com.google.gson.annotations.SerializedName

/**
 * The specialities elements are the same-package DoctorSpecialityResponse, not the doctorcall
 * class of that name; the rating property reads from the JSON key "rate".
 */
data class DoctorResponse(
    @SerializedName("doctorId")
    val doctorId: String,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("middleName")
    val middleName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("avatarId")
    val avatarId: String?,
    @SerializedName("specialities")
    val specialities: List<DoctorSpecialityResponse>?,
    @SerializedName("doctorSpecializations")
    val doctorSpecializations: List<String>?,
    @SerializedName("specialization")
    val specialization: String?,
    @SerializedName("institution")
    val institution: String?,
    @SerializedName("course")
    val course: String?,
    @SerializedName("rate")
    val rating: DoctorRatingResponse?,
    @SerializedName("favoriteId")
    val favoriteId: String?,
    @SerializedName("commentsCount")
    val commentsCount: Int,
    @SerializedName("experienceTotalYears")
    val experienceTotalYears: Int
)
