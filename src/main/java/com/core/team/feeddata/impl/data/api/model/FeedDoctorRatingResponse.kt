package com.core.team.feeddata.impl.data.api.model

import app.core.DoctorRating
import com.google.gson.annotations.SerializedName

/**
 * A feed doctor's "rate" object: the average rating under "rateValue", as the doctors service
 * sends it.
 */
data class FeedDoctorRatingResponse(
    @SerializedName("rateValue") val rateValue: Double?,
) {
    /** No rating when rateValue is missing. */
    fun toDomain(): DoctorRating? = rateValue?.let { DoctorRating(it) }
}
