/*
 * Gson model of one entry in a document's files list; only fileId is non-null, and fileSize parses
 * as Float.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.budu_documents.objects

import com.google.gson.annotations.SerializedName

data class FileBuduDocumentsApiObject(
    @SerializedName("fileId")
    val fileId: String,
    @SerializedName("fileName")
    val fileName: String?,
    @SerializedName("contentType")
    val contentType: String?,
    @SerializedName("fileSize")
    val fileSize: Float?
)
