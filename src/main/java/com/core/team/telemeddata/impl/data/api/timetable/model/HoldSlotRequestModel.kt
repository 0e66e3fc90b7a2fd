/*
 * Gson request body with two optional strings; by default Gson leaves null fields out of the JSON.
 */
package com.core.team.telemeddata.impl.data.api.timetable.model

import com.google.gson.annotations.SerializedName

data class HoldSlotRequestModel(
    @SerializedName("holdTime")
    private val holdTime : String? = null,
    @SerializedName("cliendId")
    private val cliendId: String? = null
)
