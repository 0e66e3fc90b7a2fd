/*
 * Carries the sender's device identifier nested inside a file record's JSON.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects

import com.google.gson.annotations.SerializedName

data class SenderBuduRenchatApiObject(
    @SerializedName("deviceId") val deviceId: String,
)
