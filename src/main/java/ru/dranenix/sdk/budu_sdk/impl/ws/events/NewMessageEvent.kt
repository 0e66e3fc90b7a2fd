/*
 * Holds a new chat message pushed over the socket. Gson maps each SerializedName key onto a field.
 */
package ru.dranenix.sdk.budu_sdk.impl.ws.events

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime
import ru.dranenix.sdk.budu_sdk.impl.ws.objects.ChatClientWsObject
import ru.dranenix.sdk.budu_sdk.impl.ws.objects.DataWsObject

data class NewMessageEvent(
    @SerializedName("chatId") val chatId: String,
    @SerializedName("traceId") val traceId: String?,
    @SerializedName("clientId") private val clientId: String?,
    @SerializedName("client") val client: ChatClientWsObject?,
    @SerializedName("creationDate") val creationDate: ZonedDateTime,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: DataWsObject?,
    @SerializedName("messageId") val messageId: String,
    @SerializedName("sessionId") val sessionId: String?,
    @SerializedName("type") val type: String,
    @SerializedName("updateDate") val updateDate: ZonedDateTime?,
)
