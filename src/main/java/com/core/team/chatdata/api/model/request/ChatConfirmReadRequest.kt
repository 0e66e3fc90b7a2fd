/*
 * Request body pairing a chat id with a message id, both nullable.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName

data class ChatConfirmReadRequest(
    @SerializedName("chatId") val chatId: String?,
    @SerializedName("messageId") val messageId: String?,
)
