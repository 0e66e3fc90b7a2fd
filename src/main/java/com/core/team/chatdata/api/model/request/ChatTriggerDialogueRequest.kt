/*
 * Request body in which every field is required and non-null: chat id, dialogue string,
 * TriggerDialogueData and trace id.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName

data class ChatTriggerDialogueRequest(
    @SerializedName("chatId") val chatId: String,
    @SerializedName("dialogue") val dialogue: String,
    @SerializedName("data") val data: TriggerDialogueData,
    @SerializedName("traceId") val traceId: String
)
