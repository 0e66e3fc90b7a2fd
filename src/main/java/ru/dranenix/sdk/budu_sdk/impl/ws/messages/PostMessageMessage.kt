/*
 * Outgoing chat post serialized by Gson. chatId and traceId are mutable and default to null. Every
 * field is private, so values come only from the constructor.
 */
package ru.dranenix.sdk.budu_sdk.impl.ws.messages

import com.google.gson.annotations.SerializedName
import ru.dranenix.sdk.budu_sdk.impl.ws.objects.DataWsObject

data class PostMessageMessage(
    @SerializedName("chatId") private var chatId: String? = null,
    @SerializedName("traceId") private var traceId: String? = null,
    @SerializedName("message") private val message: String? = null,
    @SerializedName("type") private val type: String?,
    @SerializedName("data") private val data: DataWsObject?,
)
