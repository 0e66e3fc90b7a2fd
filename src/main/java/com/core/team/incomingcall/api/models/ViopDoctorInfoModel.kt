/*
 * Gson model of doctor details; every field is nullable, so absent JSON keys arrive as null.
 */
package com.core.team.incomingcall.api.models

import com.google.gson.annotations.SerializedName

data class ViopDoctorInfoModel(
    @SerializedName("avatarId") val avatarIdModel: String?,
    @SerializedName("specialityName") val specialityName: String?,
    @SerializedName("fullName") val fullName: String?,
)
