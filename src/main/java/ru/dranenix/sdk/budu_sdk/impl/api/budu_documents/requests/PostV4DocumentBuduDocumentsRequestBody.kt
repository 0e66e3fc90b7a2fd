/*
 * Gson body for creating a document: all fields but creationDate are required, route and
 * activityId go under the keys serviceRoute and externalId, and tags are plain strings.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.budu_documents.requests

import com.google.gson.annotations.SerializedName

import java.time.ZonedDateTime

data class PostV4DocumentBuduDocumentsRequestBody(
    @SerializedName("creationDate")
    val creationDate: ZonedDateTime?,
    @SerializedName("title")
    val title: String,
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("fileIds")
    val fileIds: List<String>,
    @SerializedName("serviceRoute")
    val route: String,
    @SerializedName("tags")
    val tags: List<String>,
    @SerializedName("externalId")
    val activityId: String
)
