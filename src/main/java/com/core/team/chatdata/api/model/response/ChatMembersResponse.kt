package com.core.team.chatdata.api.model.response

import com.google.gson.annotations.SerializedName

/** A member who joined ("newMember") or left ("lostMember") a chat. */
data class ChatMembersResponse(
    @SerializedName("chatId") val chatId: String?,
    @SerializedName("clientId") val clientId: String?,
)
