/*
 * Holds one document's metadata, tags and creation date, together with its attached file's id,
 * name, raw media type and optional size.
 */
package app.core

import java.time.ZonedDateTime

data class Document2(
    val id: String,
    val title: String,
    val externalId: String,
    val route: String,
    val tags: List<TagData>?,
    val creationDate: ZonedDateTime?,

    val fileId: String,
    val fileName: String,
    val mediaTypeRaw: String,
    val size: Float?
) {
    /**
     * Prints the type as Document, not Document2, with every field in declaration order.
     */
    override fun toString() =
        "Document(id=$id, title=$title, externalId=$externalId, route=$route, tags=$tags, " +
            "creationDate=$creationDate, fileId=$fileId, fileName=$fileName, mediaTypeRaw=$mediaTypeRaw, size=$size)"
}
