/*
 * Wraps PublishMessageRequest data with a required client id under the capitalised key ClientId
 * and a route with a default.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName

data class ChatPublishMessageRequest(
    @SerializedName("data") val data: PublishMessageRequest? = null,
    @SerializedName("ClientId") val clientId: String,
    @SerializedName("route") val route: String? = "vcm",
)
