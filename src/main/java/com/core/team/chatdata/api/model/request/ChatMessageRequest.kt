/*
 * Request body carrying message text, a type string and a DataRemoteModel payload, each of which
 * may be null.
 */
package com.core.team.chatdata.api.model.request

import com.core.team.chatdata.api.model.response.DataRemoteModel
import com.google.gson.annotations.SerializedName

/**
 * chatId, traceId and responseMessageId are mutable, but only chatId and traceId default to null.
 */
data class ChatMessageRequest(
    @SerializedName("chatId") var chatId: String? = null,
    @SerializedName("traceId") var traceId: String? = null,
    @SerializedName("message") val message: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("responseMessageId") var responseMessageId: String?,
    @SerializedName("data") val data: DataRemoteModel?,
)
