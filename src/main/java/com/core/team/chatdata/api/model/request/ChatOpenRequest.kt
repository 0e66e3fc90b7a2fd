/*
 * Request body with a chat id, a message text and a queue name, all nullable.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName

data class ChatOpenRequest(
    @SerializedName("chatId") val chatId: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("queueName") val queueName: String?,
)
