/*
 * Operator typing-start event read by Gson; both ids are private and nullable.
 */
package ru.dranenix.sdk.budu_sdk.impl.ws.events

import com.google.gson.annotations.SerializedName

data class ChatOperatorStartTypingEvent(
    @SerializedName("clientId") private val clientId: String?,
    @SerializedName("chatId") private val chatId: String?,
)
