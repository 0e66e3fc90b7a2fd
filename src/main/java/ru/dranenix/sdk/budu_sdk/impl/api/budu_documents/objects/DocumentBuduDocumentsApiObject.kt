/*
 * Gson model of one document from the documents API, mapping keys such as documentId onto Kotlin
 * names; only id is non-null, and tags and files nest the tag and file models.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.budu_documents.objects

import com.google.gson.annotations.SerializedName

import java.time.ZonedDateTime

data class DocumentBuduDocumentsApiObject(
    @SerializedName("documentId")
    val id: String,
    @SerializedName("title")
    val title: String?,
    @SerializedName("externalId")
    val externalId: String?,
    @SerializedName("route")
    val route: String?,
    @SerializedName("tags")
    val tags: List<TagDataBuduDocumentsApiObject>?,
    @SerializedName("creationDate")
    val creationDate: ZonedDateTime?,
    @SerializedName("files")
    val files: List<FileBuduDocumentsApiObject>?
)
