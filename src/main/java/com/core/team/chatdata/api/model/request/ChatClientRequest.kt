/*
 * Request body that names one chat by a nullable id.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName

data class ChatClientRequest(
    @SerializedName("chatId") val chatId: String?
)
