/*
 * Request body addressed by chat id, client id and a list of connection ids, with a type and
 * optional TelemedDataRequest data.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * Only type has no default, and the three ids can be reassigned.
 */
data class ChatMessageTransientRequest(
    @SerializedName("chatId") var chatId: String? = null,
    @SerializedName("clientId") var clientId: String? = null,
    @SerializedName("traceId") var traceId: String? = null,
    @SerializedName("connectionIds") val connectionIds: List<String?>? = null,
    @SerializedName("type") val type: String?,
    @SerializedName("data") val data: TelemedDataRequest? = null
)
