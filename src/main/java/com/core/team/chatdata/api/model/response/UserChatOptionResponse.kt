/*
 * Gson model for one chat option: code, name, type, reference and three icon URLs.
 */
package com.core.team.chatdata.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so an absent key gives null; optionType is parsed as a nested
 * OptionTypeResponse value.
 */
data class UserChatOptionResponse(
    @SerializedName("optionCode")
    val optionCode: String?,
    @SerializedName("optionName")
    val optionName: String?,
    @SerializedName("optionType")
    val optionType: OptionTypeResponse?,
    @SerializedName("reference")
    val reference: String?,
    @SerializedName("iconUrlX1")
    val iconUrlX1: String?,
    @SerializedName("iconUrlX2")
    val iconUrlX2: String?,
    @SerializedName("iconUrlX3")
    val iconUrlX3: String?
)
