/*
 * Describes a chat client as it arrives over the web socket. Gson fills each property from the
 * JSON key named in its annotation.
 */
package ru.dranenix.sdk.budu_sdk.impl.ws.objects

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable strings, including isOnline and the dates, which stay unparsed here.
 */
data class ChatClientWsObject(
    @SerializedName("avatarId")
    val avatarId: String?,

    @SerializedName("birthDate")
    val birthDate: String?,

    @SerializedName("clientId")
    val clientId: String?,

    @SerializedName("creationDate")
    val creationDate: String?,

    @SerializedName("firstName")
    val firstName: String?,

    @SerializedName("isOnline")
    val isOnline: String?,

    @SerializedName("lastName")
    val lastName: String?,

    @SerializedName("middleName")
    val middleName: String?,

    @SerializedName("role")
    val role: String?
)
