/*
 * Models the JSON body that starts a chat bot for one chat.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Each instance draws a fresh random traceId unless one is passed, so two requests for the same
 * chatId are not equal; event defaults to Start.
 */
data class StartChatBotRequest(
    @SerializedName("chatId")
    val chatId: String,
    @SerializedName("event")
    val event: String = "Start",
    @SerializedName("traceId")
    val traceId: String = UUID.randomUUID().toString()
)
