package com.core.team.chatdata.api.model.response

import com.core.team.chatdata.api.model.request.TelemedDataRequest
import com.google.gson.annotations.SerializedName

/**
 * A transient message of a chat ("newMessage/transient"): not stored, e.g. the operator's
 * "ping-client" that the client answers with "pong-client".
 */
data class ChatNewTransientMessageEvent(
    @SerializedName("chatId") val chatId: String?,
    @SerializedName("clientId") val clientId: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("data") val data: TelemedDataRequest?,
)
