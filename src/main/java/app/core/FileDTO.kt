/*
 * Describes a stored file; only fileId and fileSize are non-null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.documents.service.FileDTO")
data class FileDTO(
    val fileId: String,
    val fileName: String?,
    val contentType: String?,
    val fileSize: Int
)
