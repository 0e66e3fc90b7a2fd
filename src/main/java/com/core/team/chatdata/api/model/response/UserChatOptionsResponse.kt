/*
 * Gson model holding an isShow flag and a list of chat options.
 */
package com.core.team.chatdata.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * A missing userChatOptions key yields null, not an empty list.
 */
data class UserChatOptionsResponse(
    @SerializedName(value = "isShow")
    val isShow: Boolean?,
    @SerializedName(value = "userChatOptions")
    val userChatOptions: List<UserChatOptionResponse>?
)
