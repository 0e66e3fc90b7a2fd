/*
 * Describes a document or file payload received over the web socket, with the sending device
 * nested as a SenderWsObject. Gson maps each JSON key to its property.
 */
package ru.dranenix.sdk.budu_sdk.impl.ws.objects

import com.google.gson.annotations.SerializedName

/**
 * The snake_case key file_size feeds the property size as a Float, while the other keys match
 * their property names. Every field is nullable.
 */
data class DataWsObject(
    @SerializedName("clientId")
    val clientId: String?,

    @SerializedName("creationDate")
    val creationDate: String?,

    @SerializedName("documentId")
    val documentId: String?,

    @SerializedName("externalId")
    val externalId: String?,

    @SerializedName("fileId")
    val fileId: String?,

    @SerializedName("sender")
    val sender: SenderWsObject?,

    @SerializedName("fileName")
    val fileName: String?,

    @SerializedName("route")
    val route: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("uploadDate")
    val uploadDate: String?,

    @SerializedName("contentType")
    val contentType: String?,

    @SerializedName("file_size")
    val size: Float?,

    @SerializedName("selectedService")
    val selectedService: String?,
)
