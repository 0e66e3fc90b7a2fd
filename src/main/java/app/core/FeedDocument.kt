package app.core

import java.io.Serializable

/**
 * A document attached to a telemed feed entry: its file id and the name to show. Serializable, as
 * the feed entry that holds it is.
 */
data class FeedDocument(
    val fileId: String,
    val fileName: String,
) : Serializable
