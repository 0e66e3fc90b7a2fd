package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * clientId and connectionId default to null; added fields must be serializable types.
 */
data class ChatMessageTransientSender(
    @SerializedName("chatId") val chatId: String?,
    @SerializedName("clientId") val clientId: String? = null,
    @SerializedName("connectionId") val connectionId: String? = null,
) : Serializable
