/*
 * Models the JSON body for publishing a chat message.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * Only localName has a default (null); the other three must be passed, even as null.
 */
data class PublishMessageRequest(
    @SerializedName("type")
    val type: String?,
    @SerializedName("consultationId")
    val consultationId: String?,
    @SerializedName("sender")
    val sender: ChatMessageTransientSender?,
    @SerializedName("localName")
    val localName: String? = null,
)
