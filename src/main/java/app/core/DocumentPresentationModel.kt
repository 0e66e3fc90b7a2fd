package app.core

import java.io.Serializable
import java.net.URLDecoder
import java.time.ZonedDateTime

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
    val imageUrl: String = ""
) : Serializable {

    /**
     * Without a title, the URL-decoded file name is shown instead; a malformed percent escape
     * throws IllegalArgumentException.
     */
    fun getTitle() =
        if (title.isEmpty()) URLDecoder.decode(fileName, "utf-8")
        else title

    /**
     * An empty or unparsable media type gives false instead of throwing.
     */
    fun isImage() = try {
        mediaTypeRaw.isNotEmpty() && MediaTypeValue.parse(mediaTypeRaw).type() == "image"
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
