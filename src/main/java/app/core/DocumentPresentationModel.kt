package app.core

import java.io.Serializable
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import okhttp3.MediaType.Companion.toMediaType

data class DocumentPresentationModel(
    var id: String = "",
    private var title: String = "",
    var creationDate: ZonedDateTime? = null,
    var fileName: String = "",
    var fileId: String = "",
    var route: String = "",
    var externalId: String = "",
    var file: DownloadedFile? = null,
    var mediaTypeRaw: String = "",
    var tags: List<String>? = mutableListOf(),
    var documentState: DocumentState = DocumentState.NONE,
    val imageUrl: String = "",
    /** The file's size as the document's page shows it. */
    var sizeBytes: String = "",
    /** Who added the document; the documents backend sends none. */
    var author: String = "",
) : Serializable {

    /** The time the document was added, as its page shows it beside the date. */
    val formattedCreationDate: String
        get() = creationDate?.format(DateTimeFormatter.ofPattern("HH:mm")).orEmpty()


    /**
     * Without a title, the URL-decoded file name is shown instead; a malformed percent escape
     * leaves the name as it is.
     */
    fun getTitle() =
        if (title.isEmpty()) fileName.urlDecodedOrSelf()
        else title

    /**
     * An empty or unparsable media type gives false instead of throwing.
     */
    fun isImage() = try {
        mediaTypeRaw.isNotEmpty() && mediaTypeRaw.toMediaType().type == "image"
    } catch (e: Throwable) {
        false
    }

    companion object {
        /**
         * One shared instance with every default value.
         */
        val EMPTY = DocumentPresentationModel()

        /** [EMPTY], under the name the document screen's state uses. */
        val empty get() = EMPTY
    }
}
