/*
 * Holds a feed document's id, its file id and an optional file name, serialized under a fixed type
 * name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.feed.service.FeedDocumentResponse")
data class FeedDocumentResponse(
	val documentId: String,
	val fileId: String,
	val fileName: String?,
) {
	companion object
}
