package com.core.team.chatdata.api.model.response

import com.google.gson.annotations.SerializedName

/** The message a chat message answers ("response"): its id, text, type and sender. */
data class ChatResponse(
    @SerializedName("messageId")
    val messageId: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("client")
    val client: ChatClientResponse? = null,
    /** The answered message's file, as the app maps it. */
    val data: app.core.DataDomainModel? = null,
)
