/*
 * Maps a JSON document entry to a FeedDocument from its file id and name.
 */
package com.core.team.feeddata.impl.data.api.model

import com.google.gson.annotations.SerializedName
import app.core.FeedDocument

data class FeedDocumentResponse(
    @SerializedName("documentId") val documentId: String,
    @SerializedName("fileId") val fileId: String,
    @SerializedName("fileName") val fileName: String?
) {
    fun toDomain(): FeedDocument {
        // A null fileName becomes an empty string.
        return FeedDocument(fileId, fileName.orEmpty())
    }
}
