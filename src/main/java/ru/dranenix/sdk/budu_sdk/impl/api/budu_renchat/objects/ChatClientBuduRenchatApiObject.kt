/*
 * Describes one chat participant as received in renchat JSON, and is nested inside both message
 * and room records.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects

import com.google.gson.annotations.SerializedName

/**
 * Every value is kept as raw text: isOnline is a String rather than a Boolean, and the dates are
 * unparsed strings. Any conversion is up to the code that reads these fields. Only clientId is
 * declared non-null.
 */
data class ChatClientBuduRenchatApiObject(
        @SerializedName("clientId")
        val clientId: String,
        @SerializedName("avatarId")
        val avatarId: String?,
        @SerializedName("birthDate")
        val birthDate: String?,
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
