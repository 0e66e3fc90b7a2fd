/*
 * Holds the nullable name and URL of a legal document, serialized under a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.documents.service.LegalDocumentResponse")
data class LegalDocumentResponse(val documentName: String?, val url: String?)
