/*
 * Maps one chat message from renchat JSON, tying a chat and message id to an optional sender and
 * to attached file data.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * The JSON key "data" fills chatFileData. Gson has no built-in adapter for ZonedDateTime, so
 * whether creationDate and updateDate parse depends on how the Gson instance reading this class is
 * configured. This differs from the other records here, which keep their dates as strings.
 */
data class ChatMessageBuduRenchatApiObject(
        @SerializedName("chatId")
        val chatId: String,
        @SerializedName("messageId")
        val messageId: String,
        @SerializedName("client")
        val client: ChatClientBuduRenchatApiObject?,
        @SerializedName("creationDate")
        val creationDate: ZonedDateTime,
        @SerializedName("message")
        val message: String?,
        @SerializedName("data")
        val chatFileData: FileDataBuduRenchatApiObject,
        @SerializedName("sessionId")
        val sessionId: String?,
        @SerializedName("type")
        val type: String,
        @SerializedName("updateDate")
        val updateDate: ZonedDateTime?,
        @SerializedName("traceId")
        val traceId: String?
)
