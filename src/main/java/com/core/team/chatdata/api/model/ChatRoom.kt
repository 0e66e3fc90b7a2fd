/*
 * Chat room summary read from JSON by Gson.
 */
package com.core.team.chatdata.api.model

import com.core.team.chatdata.api.model.response.ChatClientResponse
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable except unreadMessages, a plain Int read from the key messagesUnread.
 * creationDate and lastRead stay raw strings, unlike the ZonedDateTime dates in
 * ChatMessageResponse.
 */
data class ChatRoom(
    @SerializedName("chatId")
    val chatId: String?,
    @SerializedName("issueNumber")
    val issueNumber: String?,
    @SerializedName("clients")
    val clients: List<ChatClientResponse>?,
    @SerializedName("creationDate")
    val creationDate: String?,
    @SerializedName("lastRead")
    val lastRead: String?,
    @SerializedName("owner")
    val owner: ChatClientResponse?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("messagesUnread")
    val unreadMessages: Int
)
