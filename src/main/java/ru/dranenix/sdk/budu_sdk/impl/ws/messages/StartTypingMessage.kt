/*
 * Outgoing socket notice that typing started in a chat.
 */
package ru.dranenix.sdk.budu_sdk.impl.ws.messages

import com.google.gson.annotations.SerializedName

data class StartTypingMessage(
    @SerializedName("chatId") private val chatId: String,
)
