/*
 * Gson model of a main event. Title and type are declared non-null, and data stays an unparsed
 * JsonElement whose shape the reading code must interpret.
 */
package com.core.team.mobilegateway.impl

import app.core.ZonedDateTimeHolder
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class MainEventResponse(
    @SerializedName("title") val title: String,
    @SerializedName("activityDate") val activityDate: ZonedDateTimeHolder?,
    @SerializedName("type") val type: String,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("data") val data: JsonElement?,
)
