package com.core.team.chatdata.api.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A participant of a chat (the user, an operator or a doctor), as the chat service sends it. */
data class ChatClientResponse(
    @SerializedName("avatarId") val avatarId: String? = null,
    @SerializedName("birthDate") val birthDate: String? = null,
    @SerializedName("clientId") val clientId: String? = null,
    @SerializedName("creationDate") val creationDate: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("isOnline") val isOnline: Boolean? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("middleName") val middleName: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("displayName") val displayName: String? = null,
) : Serializable
