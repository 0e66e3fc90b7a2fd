package app.core

/** A file attached to a consultation (its conclusion, the health card). */
data class FeedDocumentKmpModel(
    val fileId: String,
    val fileName: String,
)
