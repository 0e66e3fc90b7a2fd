/*
 * Holds one file record read by Gson, with every field nullable so a key missing from the JSON
 * leaves null; the sender is a nested object.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects

import com.google.gson.annotations.SerializedName

/**
 * Each property takes the JSON key in its SerializedName; only size differs, being read from
 * file_size.
 */
data class FileDataBuduRenchatApiObject(
    @SerializedName("clientId") val clientId: String?,
    @SerializedName("creationDate") val creationDate: String?,
    @SerializedName("documentId") val documentId: String?,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("fileId") val fileId: String?,
    @SerializedName("sender") val sender: SenderBuduRenchatApiObject?,
    @SerializedName("fileName") val fileName: String?,
    @SerializedName("route") val route: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("uploadDate") val uploadDate: String?,
    @SerializedName("contentType") val contentType: String?,
    @SerializedName("file_size") val size: Float?,
    @SerializedName("selectedService") val selectedService: String?,
)
