/*
 * Declares the file metadata record that Gson builds from a files API JSON response; each property
 * is bound to its JSON key by @SerializedName.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.budu_files.objects

import com.google.gson.annotations.SerializedName

/**
 * The property id is read from the JSON key "fileId". Gson can fill fields without running the
 * Kotlin constructor, so a missing key can leave a non-null property such as fileName holding
 * null, and a missing isPicture reads as false.
 */
data class FileInfoBuduFileApiObject(
    @SerializedName("fileId")
    val id: String,
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("contentType")
    val contentType: String,
    @SerializedName("uploadDate")
    val uploadDate: String?,
    @SerializedName("readAccessMode")
    val readAccessMode: String?,
    @SerializedName("writeAccessMode")
    val writeAccessMode: String?,
    @SerializedName("ownerId")
    val ownerId: String?,
    @SerializedName("ownerRole")
    val ownerRole: String?,
    @SerializedName("isPicture")
    val isPicture: Boolean,
    @SerializedName("fileSize")
    val fileSize: Int?,
)
