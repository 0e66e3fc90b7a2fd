package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A page of the user's medical documents (GET api/metadocument/v4/document). */
@Serializable
@SerialName("data.documents.service.DocumentsResponse")
data class DocumentsResponse(
    val items: List<DocumentResponse> = emptyList(),
)
