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
     * Kept out of Java serialization; the value is derived from mediaTypeRaw, which is serialized.
     */
    @Transient
    val mediaType = mediaTypeRaw.toMediaTypeOrNull()
}
