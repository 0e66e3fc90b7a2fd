/*
 * Gson model for one timetable interval, mapping the JSON keys to a mix of public and private
 * properties.
 */
package com.core.team.telemeddata.impl.data.api.timetable.model

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class IntervalResponseModel(
    @SerializedName("intervalId")
    val id: String?,
    @SerializedName("beginInterval")
    val beginInterval: ZonedDateTime,
    @SerializedName("endInterval")
    val endInterval: ZonedDateTime,
    @SerializedName("place")
    private val place: PlaceDto?,
    @SerializedName("externalId")
    private val externalId: String?,
    @SerializedName("source")
    private val source: String?,
    @SerializedName("isFree")
    val isFree: Boolean
)
