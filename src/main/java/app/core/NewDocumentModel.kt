package app.core

/**
 * A document to add to the medical card: its [title] and [tags], the uploaded file ([filename], its
 * file id as [url]), the service route it belongs to ([type]) and its event ([event]), both "" for
 * none.
 */
data class NewDocumentModel(
    val createdAt: String,
    val title: String,
    val filename: String,
    val url: String,
    val type: String,
    val tags: List<String>,
    val event: String,
)
