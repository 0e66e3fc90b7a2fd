/*
 * Nullable full name, speciality name and avatar id, marked Serializable so it can go wherever
 * java.io.Serializable is required.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DoctorInfoModel(
    @SerializedName("fullName") val fullName: String?,
    @SerializedName("specialityName") val specialityName: String?,
    @SerializedName("avatarId") val avatarId: String?
) : Serializable
