/*
 * Holds one file record as Gson reads it from JSON, with the sender key parsed into a nested
 * Sender object.
 */
package com.core.team.chatdata.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key absent from the JSON is left null; size is read from the
 * snake_case key file_size, unlike the other camelCase keys.
 */
data class DataRemoteModel(
    @SerializedName(value = "clientId")
    val clientId: String?,
    @SerializedName(value = "creationDate")
    val creationDate: String?,
    @SerializedName(value = "documentId")
    val documentId: String?,
    @SerializedName(value = "externalId")
    val externalId: String?,
    @SerializedName(value = "fileId")
    val fileId: String?,
    @SerializedName(value = "sender")
    val sender: Sender?,
    @SerializedName(value = "fileName")
    val fileName: String?,
    @SerializedName(value = "route")
    val route: String?,
    @SerializedName(value = "title")
    val title: String?,
    @SerializedName(value = "uploadDate")
    val uploadDate: String?,
    @SerializedName(value = "contentType")
    val contentType: String?,
    @SerializedName(value = "file_size")
    val size: Int?,
    @SerializedName(value = "selectedService")
    val selectedService: String?,

)
