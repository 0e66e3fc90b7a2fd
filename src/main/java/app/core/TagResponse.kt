/*
 * Serializable response with optional tag data and an optional flag saying whether documents
 * exist.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.documents.service.TagResponse")
data class TagResponse(
    val tagData: TagDataResponse?,
    val hasDocuments: Boolean?
)
