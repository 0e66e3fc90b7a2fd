package app.core

import java.io.Serializable
import java.time.ZonedDateTime
import okhttp3.MediaType.Companion.toMediaTypeOrNull

data class DocumentDomainModel(
    val id: String,
    val title: String,
    val externalId: String,
    val route: String,
    val tags: List<String>?,
    val creationDate: ZonedDateTime?,
    val fileId: String,
    val fileName: String,
    var file: DownloadedFile?,
    private val mediaTypeRaw: String,
    val size: Int?
) : Serializable {
    /**
     * Derived from mediaTypeRaw, which is serialized, so it holds after deserialization too.
     */
    val mediaType get() = mediaTypeRaw.toMediaTypeOrNull()
}
