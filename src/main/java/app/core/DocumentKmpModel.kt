/*
 * Holds a document's metadata and file reference; isImage is true only for the media types
 * image/png or image/jpeg.
 */
package app.core

data class DocumentKmpModel(
    val id: String,
    val title: String,
    val externalId: String,
    val route: String,
    val tags: List<String>?,
    val creationDate: String?,
    val fileId: String,
    val fileName: String,
    val mediaTypeRaw: String,
    val size: Int?
) {
    val isImage: Boolean
        get() = mediaTypeRaw == "image/png" || mediaTypeRaw == "image/jpeg"
}
