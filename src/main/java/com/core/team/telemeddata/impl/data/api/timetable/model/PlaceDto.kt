/*
 * Gson model for an interval's place, with only private fields, read by Gson and the generated
 * equals, hashCode and toString.
 */
package com.core.team.telemeddata.impl.data.api.timetable.model

import com.google.gson.annotations.SerializedName

data class PlaceDto(
    @SerializedName("code")
    private val code: String?,
    @SerializedName("name")
    private val name: String?,
    @SerializedName("isWholeDay")
    private val isWholeDay: Boolean,
    @SerializedName("activityTypeName")
    private val activityTypeName: String?
)
