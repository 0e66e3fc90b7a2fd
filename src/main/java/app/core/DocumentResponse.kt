/*
 * Serializable model of a document reply: every field may be null, and the id is read from the
 * JSON key documentId.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.documents.service.DocumentResponse")
data class DocumentResponse(
    @SerialName("documentId")
    val id: String?,
    val title: String?,
    val externalId: String?,
    val route: String?,
    val tags: List<TagDTO>?,
    val creationDate: String?,
    val files: List<FileDTO>?,
)
