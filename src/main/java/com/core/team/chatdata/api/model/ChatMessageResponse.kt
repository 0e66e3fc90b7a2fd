package com.core.team.chatdata.api.model

import com.core.team.chatdata.api.model.response.ChatClientResponse
import com.core.team.chatdata.api.model.response.ChatResponse
import com.core.team.chatdata.api.model.response.DataRemoteModel
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * The JSON key "data" fills chatFileData. Dates are ZonedDateTime, so the Gson instance must be
 * able to read that type. Every field may be null.
 */
data class ChatMessageResponse(
    @SerializedName("chatId")
    val chatId: String?,
    @SerializedName("client")
    val client: ChatClientResponse?,
    @SerializedName("creationDate")
    val creationDate: ZonedDateTime?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("response")
    val response: ChatResponse?,
    @SerializedName("data")
    val chatFileData: DataRemoteModel?,
    @SerializedName("messageId")
    val messageId: String?,
    @SerializedName("sessionId")
    val sessionId: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("updateDate")
    val updateDate: ZonedDateTime?,
    @SerializedName("traceId")
    val traceId: String?
)
