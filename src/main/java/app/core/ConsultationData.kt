package app.core

import kotlinx.serialization.Serializable

/**
 * A consultation's own record: [id] is the consultation (or doctor call) that its details screen
 * opens; the document it left, if any, is [name] / [fileId]; [imageUrl] is the picture its card
 * shows.
 */
@Serializable
data class ConsultationData(
    val id: String,
    val name: String? = null,
    val fileId: String? = null,
    val imageUrl: String? = null,
)
