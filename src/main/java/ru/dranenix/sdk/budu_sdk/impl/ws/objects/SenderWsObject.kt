/*
 * The sender nested inside DataWsObject, identified only by its device id.
 */
package ru.dranenix.sdk.budu_sdk.impl.ws.objects

import com.google.gson.annotations.SerializedName

data class SenderWsObject(
    @SerializedName("deviceId")
    val deviceId: String
)
