package com.core.team.chatdata.api.model.response

import app.core.MessageEvent
import com.google.gson.annotations.SerializedName

/**
 * A message of a chat as the hub delivers it ("newMessage", "newMessage/service"). traceId is the
 * one the sender gave its ChatMessageRequest, so the sender knows its own message came back.
 */
data class ChatNewMessageEventResponse(
    @SerializedName("messageId") val messageId: String?,
    @SerializedName("chatId") val chatId: String?,
    @SerializedName("clientId") val clientId: String?,
    @SerializedName("sessionId") val sessionId: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("traceId") val traceId: String?,
    @SerializedName("creationDate") val creationDate: String?,
    @SerializedName("updateDate") val updateDate: String?,
    @SerializedName("data") val data: DataRemoteModel?,
    @SerializedName("client") val client: ChatClientResponse? = null,
    @SerializedName("response") val response: ChatResponse? = null,
) : MessageEvent
