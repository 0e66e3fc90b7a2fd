/*
 * Gson speciality model that renames the JSON keys specialityId and specialityName to id and name.
 */
package com.core.team.doctorsdata.impl.data.api.model.response

import com.google.gson.annotations.SerializedName

data class DoctorSpecialityResponse(
    @SerializedName("specialityId")
    val id: String?,
    @SerializedName("specialityName")
    val name: String?,
    @SerializedName("availableForInterview")
    val availableForInterview: Boolean?
)
