/*
 * Gson model of one entry in a document's tags list, mapping JSON name onto tagName.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.budu_documents.objects

import com.google.gson.annotations.SerializedName

data class TagDataBuduDocumentsApiObject(
    @SerializedName("name")
    val tagName: String?,
    @SerializedName("description")
    val description: String?
)
