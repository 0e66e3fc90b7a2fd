package com.core.team.chatdata.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * A member of a chat who started or stopped typing ("typingStarted", "typingStopped"), or who read
 * it up to a message ("updateLastRead", with messageId).
 */
data class ChatOperatorTypingResponse(
    @SerializedName("chatId") val chatId: String?,
    @SerializedName("clientId") val clientId: String?,
    @SerializedName("messageId") val messageId: String? = null,
)
